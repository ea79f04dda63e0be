/*
 * Filter criteria such as equality, range, null, empty, pattern and membership tests, each with an
 * integer code and a display label; callers holding a stored code turn it back into a constant
 * through valueOfByValue.
 */
package com.fenrevio.basementortools.constants;

public enum EnumConstantsCriteria {

    /**
     * Codes run from -1 to 16 and are all distinct, so a lookup by code finds at most one
     * constant; labels are not unique, since LIKE and ILIKE share one.
     */
    BETWEEN(-1, "Entre"),
    EQUAL(0, "Igual"),
    NOT_EQUAL(1, "Nao Igual"),
    GREATER(2, "Maior"),
    GREATER_EQUAL(3, "Maior Igual"),
    LESS(4, "Menor"),
    LESS_EQUAL(5, "Menor Igual"),
    IS_NULL(6, "Nulo"),
    IS_NOT_NULL(7, "Nao nulo"),
    EMPTY(8, "Vazio"),
    NOT_EMPTY(9, "Nao Vazio"),
    LIKE(10, "Contendo"),
    ILIKE(11, "Contendo"),
    LIKE_RIGHT(12, "Termina com(Case sensitive)"),
    LIKE_LEFT(13, "Inicia com(Case sensitive)"),
    ILIKE_RIGTH(14, "Termina com..."),
    ILIKE_LEFT(15, "Inicia com..."),
    IN(16, "Esta em(IN)");
    private final int value;
    private final String descricao;

    private EnumConstantsCriteria(int valor, String descricao) {
        this.value = valor;
        this.descricao = descricao;
    }

    /**
     * Scans every constant in order; returns null both for a null argument and for a code no
     * constant holds, e.g. 17.
     */
    public static EnumConstantsCriteria valueOfByValue(Integer value) {
        if (value == null) {
            return null;
        }
        for (EnumConstantsCriteria value1 : EnumConstantsCriteria.values()) {
            // The Integer argument is unboxed, so the comparison is numeric: passing 10 returns
            // LIKE.
            if (value1.getValue() == value) {
                return value1;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

}
