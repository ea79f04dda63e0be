package com.fenrevio.basementorexceptions.exceptions.impl.parse;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBasementor;

/**
 * A text could not be converted to the requested type; keeps the text and the type.
 */
public class ExceptionParseObject extends ExceptionBasementor {

    private static final long serialVersionUID = 1L;

    private final String valor;
    private final Class<?> tipo;

    /**
     * @param local where the text was read (such as line and field), or null
     */
    public ExceptionParseObject(Throwable causa, String valor, Class<?> tipo, String local) {
        // The value is quoted so an empty text still shows: "" gives the parameter "''" and null
        // gives "'null'". A null local is dropped.
        super(null, "Valor invalido para o tipo " + (tipo == null ? "?" : tipo.getSimpleName()), causa,
                "'" + valor + "'", local);
        this.valor = valor;
        this.tipo = tipo;
    }

    public String getValor() {
        return valor;
    }

    public Class<?> getTipo() {
        return tipo;
    }
}
