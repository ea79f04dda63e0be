/*
 * Email failure built either from a cause with free parameters, leaving tipo null and no code, or
 * from an EnumExcepEmail kind that gives code and description.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.mail;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBasementor;

/**
 * Failure while sending an email.
 */
public class ExceptionEmail extends ExceptionBasementor {

    private static final long serialVersionUID = 1L;

    private static final String DESCRICAO = "Erro ao enviar email";

    private final EnumExcepEmail tipo;

    public ExceptionEmail(Throwable causa, Object[] parametros) {
        super(null, DESCRICAO, causa, parametros);
        this.tipo = null;
    }

    public ExceptionEmail(Throwable causa, String detalhe) {
        super(null, DESCRICAO, causa, detalhe);
        this.tipo = null;
    }

    /**
     * tipo must not be null. Example: PORTA_EMAIL_INVALIDA gives "[PORTA_EMAIL_INVALIDA] Porta do
     * servidor de email invalida".
     */
    public ExceptionEmail(EnumExcepEmail tipo) {
        super(tipo.name(), tipo.getDescricao(), null);
        this.tipo = tipo;
    }

    /**
     * Having no parameters, the message names the cause as " (causa: ...)" unless its message is
     * empty.
     */
    public ExceptionEmail(EnumExcepEmail tipo, Throwable causa) {
        super(tipo.name(), tipo.getDescricao(), causa);
        this.tipo = tipo;
    }

    /** The kind of failure, or null when built only from a cause. */
    public EnumExcepEmail getTipo() {
        return tipo;
    }
}
