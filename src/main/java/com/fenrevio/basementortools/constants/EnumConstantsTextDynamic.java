/*
 * Prefix tokens for dynamic text, each with a short code; get turns a stored code back into a
 * constant, and getToken gives the prefix string.
 */
package com.fenrevio.basementortools.constants;

public enum EnumConstantsTextDynamic {


    /**
     * Every token ends with a colon, which separates the prefix from what follows it.
     */
    PREFIX_TOKEN_AUX((short) 0, "aux:"),
    PREFIX_TOKEN_FIELD((short) 1, "field:"),
    PREFIX_TOKEN_SUB_OBS((short) 2, "subObs:");

    private final short value;
    private final String token;

    private EnumConstantsTextDynamic(short valor, String token) {
        this.value = valor;
        this.token = token;
    }

    public short getValue() {
        return value;
    }

    /**
     * Unlike the sibling enums, there is no null fallback: null becomes "null", matches no code
     * and throws.
     */
    public static EnumConstantsTextDynamic get(Object value) {
        for (EnumConstantsTextDynamic value1 : EnumConstantsTextDynamic.values()) {
            if (String.valueOf(value).equalsIgnoreCase(String.valueOf(value1.value))) {
                return value1;
            }
        }
        throw new RuntimeException("Enum not Found " + value);
    }

    public String getToken() {
        return token;
    }
}
