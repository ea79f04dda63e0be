/*
 * Wraps a failed hexadecimal decoding under a fixed description and no code; the base class builds
 * the message.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.decoder;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBasementor;

/**
 * A text is not a valid hexadecimal representation of bytes.
 */
public class ExceptionDecodeHexString extends ExceptionBasementor {

    private static final long serialVersionUID = 1L;

    public ExceptionDecodeHexString(Throwable causa) {
        super(null, "Texto hexadecimal invalido", causa);
    }

    /**
     * When valor contains the cause's message, the cause is not named again.
     */
    public ExceptionDecodeHexString(Throwable causa, String valor) {
        super(null, "Texto hexadecimal invalido", causa, valor);
    }
}
