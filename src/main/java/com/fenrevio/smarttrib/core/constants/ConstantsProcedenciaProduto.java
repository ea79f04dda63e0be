/*
 * Maps product origin constants to the single-digit codes 0 through 8.
 */
package com.fenrevio.smarttrib.core.constants;

public enum ConstantsProcedenciaProduto {

    NACIONAL(0),
    ESTRANGEIRA(1),
    ESTRANGEIRA_ADQ_MERCADO_INTERNO(2),
    NACIONAL_CONTEUDO_IMP_INF_70_SUP_40(3),
    NACIONAL_ESPECIFICO(4),
    NACIONAL_CONTEUDO_IMP_INF_40(5),
    ESTRANGEIRA_IMP_DIRETA_SEM_SIMILAR_NAC(6),
    ESTRANGEIRA_ADQ_MERCADO_INTERNO_SEM_SIMILAR_NAC(7),
    NACIONAL_CONTEUDO_IMP_SUP_70(8);

    private final int codigo;

    ConstantsProcedenciaProduto(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }

    /**
     * Takes a String and compares it with the decimal text of each code. "3" gives
     * NACIONAL_CONTEUDO_IMP_INF_70_SUP_40, but "03", " 3" or "9" give null, so callers must trim
     * or normalize the input first.
     */
    public static ConstantsProcedenciaProduto get(String tipo) {
        if (tipo == null) {
            return null;
        }
        for (ConstantsProcedenciaProduto value : values()) {
            if (String.valueOf(value.getCodigo()).equals(tipo)) {
                return value;
            }
        }
        return null;
    }

}
