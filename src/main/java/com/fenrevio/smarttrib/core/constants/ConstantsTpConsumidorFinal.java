/*
 * Marks whether an NF-e operation is with a final consumer, using code 1, or a normal one, using
 * code 0.
 */
package com.fenrevio.smarttrib.core.constants;

public enum ConstantsTpConsumidorFinal {

    NORMAL(0),
    CONSUMIDOR_FINAL(1);

    private final int codigo;

    ConstantsTpConsumidorFinal(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }

    /**
     * Compares the String input with each code's decimal text: "1" gives CONSUMIDOR_FINAL, while
     * "01", null or "2" give null.
     */
    public static ConstantsTpConsumidorFinal get(String tipo) {
        if (tipo == null) {
            return null;
        }
        for (ConstantsTpConsumidorFinal value : values()) {
            if (String.valueOf(value.getCodigo()).equals(tipo)) {
                return value;
            }
        }
        return null;
    }
}
