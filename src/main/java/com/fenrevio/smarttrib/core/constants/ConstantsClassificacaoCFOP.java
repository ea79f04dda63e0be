/*
 * Maps CFOP classification groups to three-digit string codes: the entry groups start with 1, the
 * exit groups with 5.
 */
package com.fenrevio.smarttrib.core.constants;

public enum ConstantsClassificacaoCFOP {

    CFOP_ENTRADAS_COMPRAS("101"),
    CFOP_ENTRADAS_EMPRESTIMOS_COMODADO("102"),
    CFOP_ENTRADAS_DEVOLUCOES("103"),
    CFOP_ENTRADAS_RET_MERCADORIAS("104"),
    CFOP_ENTRADAS_TRANSFERENCIAS("105"),

    CFOP_SAIDAS_VENDAS("501"),
    CFOP_SAIDAS_REMESSAS("502"),
    CFOP_SAIDAS_DEVOLUCOES("503"),
    CFOP_SAIDAS_OUTRAS("504"),
    CFOP_SAIDAS_TRANSF_FILIAIS("505");

    /**
     * This enum has no lookup method, so callers that hold a code compare it with getCodigo
     * themselves.
     */
    private final String codigo;

    ConstantsClassificacaoCFOP(String codigo) {
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }

}
