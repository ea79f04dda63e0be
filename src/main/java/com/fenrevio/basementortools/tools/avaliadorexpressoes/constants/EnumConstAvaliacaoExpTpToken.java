package com.fenrevio.basementortools.tools.avaliadorexpressoes.constants;

/**
 * Origin of a token valued during an evaluation: a pre-formula, a constant or a variable of the
 * table of variables.
 */
public enum EnumConstAvaliacaoExpTpToken {

    /**
     * Declaration order sets ordinal(): PRE_FORMULA 0, CONSTANTE 1, VARIAVEL 2.
     */
    PRE_FORMULA,
    CONSTANTE,
    VARIAVEL
}
