/*
 * Checked input/output failure under a fixed description and no code; the overloads differ only in
 * how many parameters reach the base message.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.ioexception;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBasementor;

/**
 * Failure of an input/output operation (files, streams, network, serialization).
 */
public class ExceptionIO extends ExceptionBasementor {

    private static final long serialVersionUID = 1L;

    private static final String DESCRICAO = "Erro de entrada/saida";

    public ExceptionIO(Throwable causa) {
        super(null, DESCRICAO, causa);
    }

    public ExceptionIO(Throwable causa, String detalhe) {
        super(null, DESCRICAO, causa, detalhe);
    }

    /**
     * The array is passed as the varargs array itself, so each element becomes its own parameter,
     * joined by "; ".
     */
    public ExceptionIO(Throwable causa, Object[] parametros) {
        super(null, DESCRICAO, causa, parametros);
    }

    public ExceptionIO(Throwable causa, String detalhe, String complemento) {
        super(null, DESCRICAO, causa, detalhe, complemento);
    }
}
