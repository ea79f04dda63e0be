package com.fenrevio.basementorexceptions.exceptions.impl.invalidstate;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBasementor;

/**
 * An operation cannot go on in the current state; identified by a code such as "E.TOL.000001".
 */
public class ExceptionInvalidState extends ExceptionBasementor {

    private static final long serialVersionUID = 1L;

    private static final String DESCRICAO = "Estado invalido";

    /**
     * No cause here: this reports a failed state check, not a wrapped exception.
     */
    public ExceptionInvalidState(String codigo) {
        super(codigo, DESCRICAO, null);
    }

    /**
     * detalhe becomes the only parameter, after the code and the description.
     */
    public ExceptionInvalidState(String codigo, String detalhe) {
        super(codigo, DESCRICAO, null, detalhe);
    }
}
