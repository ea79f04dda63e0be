package com.fenrevio.basementortools.tools.avaliadorexpressoes.constants;

/**
 * Whether a variable of the table of variables is read by reflection.
 */
public enum EnumConstReflection {

    /**
     * Declaration order sets ordinal(): NAO is 0 and SIM is 1.
     */
    NAO,
    SIM
}
