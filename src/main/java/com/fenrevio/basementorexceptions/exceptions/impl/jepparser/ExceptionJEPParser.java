/*
 * Wraps a JEP parse failure and keeps the expression that failed for callers.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.jepparser;

import org.nfunk.jep.ParseException;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBasementor;

/**
 * An expression could not be parsed by JEP; keeps the expression.
 */
public class ExceptionJEPParser extends ExceptionBasementor {

    private static final long serialVersionUID = 1L;

    private final String expressao;

    public ExceptionJEPParser(ParseException causa, String expressao) {
        // The parser's message is also a parameter, so the base message omits "(causa: ...)"
        // unless that message is null.
        super(null, "Expressao invalida", causa, expressao, causa.getMessage());
        this.expressao = expressao;
    }

    public String getExpressao() {
        return expressao;
    }
}
