package com.fenrevio.basementorexceptions.exceptions;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Base of the checked exceptions of the tools: keeps an identifying code and the parameters that
 * describe the failure, and builds the message from them (code, description, parameters and the
 * cause's own message).
 */
public abstract class ExceptionBasementor extends Exception {

    private static final long serialVersionUID = 1L;

    private final String codigo;
    private final Object[] parametros;

    protected ExceptionBasementor(String codigo, String descricao, Throwable causa, Object... parametros) {
        // montarMensagem runs before the fields are set because super must come first. It is
        // static and reads only its arguments.
        super(montarMensagem(codigo, descricao, causa, parametros), causa);
        this.codigo = codigo;
        // The array is copied, so later changes by the caller do not alter it. An explicit null
        // array becomes empty, so getParametros never returns null.
        this.parametros = parametros == null ? new Object[0] : parametros.clone();
    }

    public String getCodigo() {
        return codigo;
    }

    public Object[] getParametros() {
        // Returns a copy, so callers cannot change the stored parameters.
        return parametros.clone();
    }

    /**
     * Joins the non-empty parts into one line: "[codigo] descricao: p1; p2 (causa: ...)".
     */
    public static String montarMensagem(String codigo, String descricao, Throwable causa, Object... parametros) {
        StringBuilder sb = new StringBuilder();
        if (codigo != null && !codigo.isEmpty()) {
            sb.append('[').append(codigo).append(']');
        }
        if (descricao != null && !descricao.isEmpty()) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(descricao);
        }
        // Null parameters and parameters whose text is empty are dropped, so (null, "x") joins to
        // just "x".
        String params = parametros == null ? "" : Arrays.stream(parametros)
                .filter(Objects::nonNull)
                .map(String::valueOf)
                .filter(s -> !s.isEmpty())
                .collect(Collectors.joining("; "));
        if (!params.isEmpty()) {
            if (sb.length() > 0) {
                sb.append(": ");
            }
            sb.append(params);
        }
        if (causa != null) {
            if (sb.length() == 0) {
                // With no code, description or parameters, the message is the cause's toString
                // alone.
                sb.append(causa);
            } else if (causa.getMessage() == null || !params.contains(causa.getMessage())) {
                // The cause is named unless its message is already one of the parameters.
                sb.append(" (causa: ").append(causa).append(')');
            }
        }
        return sb.toString();
    }
}
