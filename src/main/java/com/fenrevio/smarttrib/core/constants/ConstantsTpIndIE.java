/*
 * Maps the recipient's state-registration status to the codes 1, 2 and 9.
 */
package com.fenrevio.smarttrib.core.constants;

public enum ConstantsTpIndIE {

    INSCRITO_IE(1),
    ISENTO_IE(2),
    NAO_CONTRIBUINTE(9);

    private final int codigo;

    ConstantsTpIndIE(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }

    /**
     * The codes are not contiguous: "9" gives NAO_CONTRIBUINTE, but "3", null or padded text such
     * as "09" give null.
     */
    public static ConstantsTpIndIE get(String tipo) {
        if (tipo == null) {
            return null;
        }
        for (ConstantsTpIndIE value : values()) {
            if (String.valueOf(value.getCodigo()).equals(tipo)) {
                return value;
            }
        }
        return null;
    }
}
