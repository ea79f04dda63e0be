/*
 * Maps NF-e direction to its code, with exit as 1 and entry as 0.
 */
package com.fenrevio.smarttrib.core.constants;

public enum ConstantsTipoNFeEntSai {

    SAIDA(1),
    ENTRADA(0);

    private final int codigo;

    ConstantsTipoNFeEntSai(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }

    /**
     * Unboxes tipo for an int comparison; get(0) gives ENTRADA, while null or an unlisted code
     * such as 2 gives null.
     */
    public static ConstantsTipoNFeEntSai get(Integer tipo) {
        if (tipo == null) {
            return null;
        }
        for (ConstantsTipoNFeEntSai value : values()) {
            if (value.getCodigo() == tipo) {
                return value;
            }
        }
        return null;
    }
}
