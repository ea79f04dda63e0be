/*
 * Maps NF-e purpose constants to the numeric codes 1 to 4.
 */
package com.fenrevio.smarttrib.core.constants;

public enum ConstantsFinNFe {

    VENDA(1),
    COMPLEMENTAR(2),
    AJUSTE(3),
    DEVOLUCAO(4);

    private final int codigo;

    ConstantsFinNFe(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }

    /**
     * Unboxes tipo for an int comparison; get(4) gives DEVOLUCAO, while null or an unlisted code
     * gives null.
     */
    public static ConstantsFinNFe get(Integer tipo) {
        if (tipo == null) {
            return null;
        }
        for (ConstantsFinNFe value : values()) {
            if (value.getCodigo() == tipo) {
                return value;
            }
        }
        return null;
    }
}
