/*
 * Maps the two listed states to their two-digit string codes.
 */
package com.fenrevio.smarttrib.core.constants;

public enum ConstantsUF {

    MG("31"),
    SP("35");

    private final String codigo;

    ConstantsUF(String codigo) {
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }

    /**
     * Exact string match on the code: "35" gives SP, while any other state's code or null gives
     * null.
     */
    public static ConstantsUF get(String tipo) {
        if (tipo == null) {
            return null;
        }
        for (ConstantsUF value : values()) {
            if (value.getCodigo().equals(tipo)) {
                return value;
            }
        }
        return null;
    }

}
