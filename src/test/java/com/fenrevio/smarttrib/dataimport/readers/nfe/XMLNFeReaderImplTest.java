/*
 * Feeds XMLNFeReaderImpl XML from classpath resources under /nfe, some of it edited with string
 * replacements, and checks the DTOs it returns. The first test adds a referenced document of model
 * 01 and replaces the first item's per-unit IPI values with a base and a percentage. The second
 * reads an event file.
 */
package com.fenrevio.smarttrib.dataimport.readers.nfe;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenrevio.smarttrib.core.dto.importacao.DTODataRead;
import com.fenrevio.smarttrib.core.dto.importacao.DTODocumentoNFe;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.Test;

/**
 * Rules of the NF-e reader: the model and IPI rate come from their own elements, and an event
 * file is read as an event.
 */
class XMLNFeReaderImplTest {

    private String recurso(String nome) throws Exception {
        return IOUtils.toString(getClass().getResourceAsStream("/nfe/" + nome), StandardCharsets.UTF_8);
    }

    private DTODataRead le(String xml) throws Exception {
        return new XMLNFeReaderImpl().read(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void modeloDoDocumentoReferenciadoEValorDoIpiNaoSobrescrevem() throws Exception {
        // The NFref is inserted inside ide, where its mod 01 must not override the document's own
        // model 55.
        String xml = recurso("nfe_07001.xml")
                .replace("</ide>", "<NFref><refNF><cUF>31</cUF><AAMM>2201</AAMM><CNPJ>07526557000100</CNPJ>"
                        + "<mod>01</mod><serie>1</serie><nNF>9</nNF></refNF></NFref></ide>")
                .replaceFirst("<qUnid>10.0000</qUnid><vUnid>0.5000</vUnid>", "<vBC>100.00</vBC><pIPI>10.00</pIPI>");
        DTODocumentoNFe doc = le(xml).getDocumentos().get(0);
        assertThat(doc.getModeloDoc()).isEqualTo("55");
        assertThat(doc.getItens().get(0).getIpi().getAliquota()).isEqualTo(10.0);
        // A percentage rate gives isAliqQtde false, while qUnid and vUnid give a per-unit rate of
        // 0.5 with isAliqQtde true.
        assertThat(doc.getItens().get(0).getIpi().isAliqQtde()).isFalse();
        assertThat(doc.getItens().get(1).getIpi().getAliquota()).isEqualTo(0.5);
        assertThat(doc.getItens().get(1).getIpi().isAliqQtde()).isTrue();
    }

    @Test
    void arquivoDeEventoELidoComoEvento() throws Exception {
        DTODataRead data = le(recurso("evento_07003.xml"));
        // An event file yields no documents and one event that carries the NF-e key.
        assertThat(data.getDocumentos()).isEmpty();
        assertThat(data.getEventos()).hasSize(1);
        assertThat(data.getEventos().get(0).getChaveNFe()).isEqualTo("31230107526557000100550010000070031000070030");
    }
}
