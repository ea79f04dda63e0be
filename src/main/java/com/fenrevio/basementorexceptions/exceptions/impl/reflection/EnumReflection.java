package com.fenrevio.basementorexceptions.exceptions.impl.reflection;

/**
 * Kinds of reflection failure raised by the tools themselves (not wrapping a JDK exception).
 */
public enum EnumReflection {

    /**
     * ExceptionReflection uses name() as the code, so renaming this changes messages.
     */
    NO_SUCH_FIELD("Campo inexistente");

    private final String descricao;

    EnumReflection(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }
}
