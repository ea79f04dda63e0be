/*
 * Outcomes of an email check, each with a short code and a label; get maps a stored code back to a
 * constant, and isValid tells the single success case from the three failure cases.
 */
package com.fenrevio.basementortools.constants;

public enum EnumConstantsEmailVal {

    EMAIL_VALIDO((short) 1, "Email valido"),
    EMAIL_NAO_INFORMADO((short) 10, "Email nao informado"),
    EMAIL_ESTRUTURA_INVALIDA((short) 20, "Email estrutura invalida"),
    SERVIDOR_EMAIL_NAO_ENCONTRADO((short) 30, "Servidor Email não encontrado");

    public final short value;
    public final String descricao;

    private EnumConstantsEmailVal(short valor, String descricao) {
        this.value = valor;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }

    /**
     * Compares string forms ignoring case, so 20, (short) 20 and "20" all give
     * EMAIL_ESTRUTURA_INVALIDA; a null argument becomes "null", matches nothing, and falls through
     * to the null check.
     */
    public static EnumConstantsEmailVal get(Object value) {
        for (EnumConstantsEmailVal value1 : EnumConstantsEmailVal.values()) {
            if (String.valueOf(value).equalsIgnoreCase(String.valueOf(value1.value))) {
                return value1;
            }
        }
        if (value == null) {
            return EnumConstantsEmailVal.EMAIL_NAO_INFORMADO;
        }
        // Reached only by a non-null value whose text equals no code, e.g. "5".
        throw new RuntimeException("Enum not Found " + value);
    }

    public boolean isValid() {
        return this == EnumConstantsEmailVal.EMAIL_VALIDO;
    }
}
