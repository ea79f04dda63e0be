/*
 * Tells a rate applied to value apart from a rate applied to quantity, using the codes 1 and 2.
 */
package com.fenrevio.smarttrib.core.constants;

public enum ConstantsTipoAliVlrQtd {

    ALIQUOTA_VALOR(1),
    ALIQUOTA_QUANTIDADE(2);

    /**
     * Stored as an int; getTipo boxes it to Integer, which is why get compares with equals.
     */
    private final int tipo;

    ConstantsTipoAliVlrQtd(Integer modo) {
        this.tipo = modo;
    }


    public Integer getTipo() {
        return tipo;
    }

    /**
     * get(2) gives ALIQUOTA_QUANTIDADE; null or any other number gives null.
     */
    public static ConstantsTipoAliVlrQtd get(Integer tipo) {
        if (tipo == null) {
            return null;
        }
        for (ConstantsTipoAliVlrQtd value : values()) {
            if (value.getTipo().equals(tipo)) {
                return value;
            }
        }
        return null;
    }
}
