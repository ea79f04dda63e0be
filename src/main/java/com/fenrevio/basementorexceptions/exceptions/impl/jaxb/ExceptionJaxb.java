/*
 * Carries a JAXBException over into the tools' checked type.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.jaxb;

import javax.xml.bind.JAXBException;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBasementor;

/**
 * Failure converting an object to or from XML with JAXB.
 */
public class ExceptionJaxb extends ExceptionBasementor {

    private static final long serialVersionUID = 1L;

    public ExceptionJaxb(JAXBException causa) {
        // causa must not be null; its error code becomes the code, and the linked exception's
        // text, when present, is the only parameter.
        super(causa.getErrorCode(), "Erro na conversao XML (JAXB)", causa,
                causa.getLinkedException() == null ? null : causa.getLinkedException().toString());
    }
}
