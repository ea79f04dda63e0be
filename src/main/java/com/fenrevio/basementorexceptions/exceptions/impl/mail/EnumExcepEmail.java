/*
 * Each constant pairs a code with a description, read by ExceptionEmail.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.mail;

/**
 * Kinds of failure detected while sending an email.
 */
public enum EnumExcepEmail {

    /**
     * name() becomes the bracketed code and descricao the message text.
     */
    PORTA_EMAIL_INVALIDA("Porta do servidor de email invalida"),
    MESSAGE_EXCEPTION("Erro ao montar ou enviar a mensagem de email");

    private final String descricao;

    EnumExcepEmail(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }
}
