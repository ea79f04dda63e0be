package com.fenrevio.basementorexceptions.exceptions.impl.reflection;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBasementor;

/**
 * Failure while reading or writing objects through reflection.
 */
public class ExceptionReflection extends ExceptionBasementor {

    private static final long serialVersionUID = 1L;

    private final EnumReflection tipo;

    /**
     * Wraps another reflection failure, with no code.
     */
    public ExceptionReflection(Throwable causa) {
        super(null, "Erro de reflexao", causa);
        this.tipo = null;
    }

    public ExceptionReflection(EnumReflection tipo, String detalhe) {
        // tipo must not be null. Its name becomes the code, and detalhe becomes the only
        // parameter.
        super(tipo.name(), tipo.getDescricao(), null, detalhe);
        this.tipo = tipo;
    }

    /** The kind of failure, or null when this wraps another exception. */
    public EnumReflection getTipo() {
        return tipo;
    }
}
