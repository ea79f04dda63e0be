/*
 * Maps CFOP operation scopes to single-digit codes: 1 to 3 for entries and 5 to 7 for exits.
 */
package com.fenrevio.smarttrib.core.constants;

public enum ConstantsTipoOperacaoCFOP {

    ENTRADA_DENTRO_ESTADO(1),
    ENTRADA_OUTROS_ESTADOS(2),
    ENTRADA_EXTERIOR(3),
    SAIDA_DENTRO_ESTADO(5),
    SAIDA_OUTROS_ESTADOS(6),
    SAIDA_EXTERIOR(7);

    private final int codigo;

    ConstantsTipoOperacaoCFOP(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }

    /**
     * Takes a String and compares it with each code's decimal text. "6" gives
     * SAIDA_OUTROS_ESTADOS, while "4", "06", null or a full multi-digit code give null.
     */
    public static ConstantsTipoOperacaoCFOP get(String tipo) {
        if (tipo == null) {
            return null;
        }
        for (ConstantsTipoOperacaoCFOP value : values()) {
            if (String.valueOf(value.getCodigo()).equals(tipo)) {
                return value;
            }
        }
        return null;
    }

}
