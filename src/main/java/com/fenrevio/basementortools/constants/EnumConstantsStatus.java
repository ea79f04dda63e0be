/*
 * Error/success status stored as short 0 or 1; get rebuilds it from any object whose text is the
 * code, treating null as error.
 */
package com.fenrevio.basementortools.constants;

public enum EnumConstantsStatus {

    ERRO((short) 0),
    SUCESSO((short) 1);

    public final short value;

    private EnumConstantsStatus(short valor) {
        this.value = valor;
    }

    public short getValue() {
        return value;
    }

    /**
     * Matches by string form, so 0 or "0" yields ERRO and 1 yields SUCESSO; null yields ERRO, and
     * any other value throws.
     */
    public static EnumConstantsStatus get(Object value) {
        for (EnumConstantsStatus value1 : EnumConstantsStatus.values()) {
            if (String.valueOf(value).equalsIgnoreCase(String.valueOf(value1.value))) {
                return value1;
            }
        }
        if (value == null) {
            return EnumConstantsStatus.ERRO;
        }
        throw new RuntimeException("Enum not Found " + value);
    }
}
