/*
 * Unchecked format failure that keeps type, pattern and rejected text for callers and fixes the
 * message once, at construction; ToolDate.strToDate throws it for unreadable dates.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.formatter;

import java.text.ParseException;

/**
 * Unchecked: a text could not be converted to the target type with the given format.
 */
public class ExcepFormat extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final Class<?> tipo;
    private final String formato;
    private final String valor;

    public ExcepFormat(ParseException causa, Class<?> tipo, String formato, String valor) {
        // Example: Date, "dd/MM/yyyy", "3x/01/2024" and offset 1 give "Valor '3x/01/2024' invalido
        // para o tipo Date com o formato dd/MM/yyyy (posicao 1: ...)"; a null tipo prints "?".
        super("Valor '" + valor + "' invalido para o tipo " + (tipo == null ? "?" : tipo.getSimpleName())
                + " com o formato " + formato
                + (causa == null ? "" : " (posicao " + causa.getErrorOffset() + ": " + causa.getMessage() + ")"), causa);
        this.tipo = tipo;
        this.formato = formato;
        this.valor = valor;
    }

    public Class<?> getTipo() {
        return tipo;
    }

    public String getFormato() {
        return formato;
    }

    public String getValor() {
        return valor;
    }
}
