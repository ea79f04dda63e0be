package com.fenrevio.basementortools.tools.jaxb;

import static org.assertj.core.api.Assertions.assertThat;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.junit.jupiter.api.Test;

class ToolJaxbTest {

    @XmlRootElement(name = "nota", namespace = "http://exemplo.org/nota")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Nota {
        @XmlElement(namespace = "http://exemplo.org/nota")
        public String emitente;
        @XmlElement(namespace = "http://exemplo.org/nota")
        public int numero;
    }

    @Test
    void marshalsWithoutPrefixAndUnmarshalsAfterCleaningBadCharacters() throws Exception {
        Nota n = new Nota();
        n.emitente = "Loja A";
        n.numero = 7;
        String xml = ToolJaxb.toXMl(n);
        assertThat(xml).contains("<nota xmlns=\"http://exemplo.org/nota\"><emitente>Loja A</emitente><numero>7</numero></nota>");

        Nota back = ToolJaxb.toObject(xml, Nota.class);
        assertThat(back.emitente).isEqualTo("Loja A");
        assertThat(back.numero).isEqualTo(7);

        // a control character is not allowed in XML 1.0: the first reads fail, the cleaned retry succeeds
        Nota sujo = ToolJaxb.toObject(xml.replace("Loja A", "Loja\u0001 B"), Nota.class);
        assertThat(sujo.emitente).isEqualTo("Loja B");
    }
}
