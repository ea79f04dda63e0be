package com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao;

/**
 * Unchecked: a state the code should never reach (a programming error, not a user or data error).
 */
public class ExceptionErroProgramacao extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ExceptionErroProgramacao(String mensagem) {
        // No cause is kept; the text is only prefixed.
        super("Erro de programacao: " + mensagem);
    }
}
