/*
 * Yes/no flag stored as short 0 or 1; get rebuilds it from any object whose text is the code,
 * treating null as no.
 */
package com.fenrevio.basementortools.constants;

public enum EnumConstantsSimNao {

    NAO((short) 0),
    SIM((short) 1);

    public final short value;

    private EnumConstantsSimNao(short valor) {
        this.value = valor;
    }

    public short getValue() {
        return value;
    }

    /**
     * Text comparison lets 1, "1" and (short) 1 all yield SIM; null yields NAO, and anything else
     * throws.
     */
    public static EnumConstantsSimNao get(Object value) {
        for (EnumConstantsSimNao value1 : EnumConstantsSimNao.values()) {
            if (String.valueOf(value).equalsIgnoreCase(String.valueOf(value1.value))) {
                return value1;
            }
        }
        if (value == null) {
            return EnumConstantsSimNao.NAO;
        }
        throw new RuntimeException("Enum not Found " + value);
    }
}
