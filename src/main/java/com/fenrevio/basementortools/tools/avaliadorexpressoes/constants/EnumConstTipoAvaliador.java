package com.fenrevio.basementortools.tools.avaliadorexpressoes.constants;

/**
 * Where a constant of an expression evaluator takes its value from: a fixed number (valor) or a
 * field of a class read by reflection (clazz/field).
 */
public enum EnumConstTipoAvaliador {

    /**
     * Declaration order sets ordinal(): VALOR is 0 and CAMPO_CLASSE is 1.
     */
    VALOR,
    CAMPO_CLASSE
}
