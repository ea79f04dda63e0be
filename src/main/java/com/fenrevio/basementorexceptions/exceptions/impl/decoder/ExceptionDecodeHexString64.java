/*
 * Same shape as the hexadecimal variant, for Base64: fixed description, no code, optional rejected
 * text.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.decoder;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBasementor;

/**
 * A text is not a valid Base64 representation of bytes.
 */
public class ExceptionDecodeHexString64 extends ExceptionBasementor {

    private static final long serialVersionUID = 1L;

    public ExceptionDecodeHexString64(Throwable causa) {
        super(null, "Texto Base64 invalido", causa);
    }

    /**
     * A null or empty valor adds nothing, giving the one-argument message.
     */
    public ExceptionDecodeHexString64(Throwable causa, String valor) {
        super(null, "Texto Base64 invalido", causa, valor);
    }
}
