/*
 * Parses one NF-e XML document into a DTODocumentoNFe with a StAX event loop and returns it
 * packaged as DTODataRead. read loads the whole stream into a string, hands event files to
 * XMLEventoNFeReaderImpl, and otherwise strips control characters and inter-tag whitespace before
 * parsing. Start and end tags switch boolean flags that mark which section is open (ide, emit,
 * dest, prod and the tax groups), and each text event is routed with the current element name to
 * the matching AuxXMLNFeReaderData checkers. A det start tag creates currentItem, which the item
 * checkers then fill, and buildData merges products and units shared by items. The flags and the
 * document are instance fields, so reads on one instance must not overlap.
 */
package com.fenrevio.smarttrib.dataimport.readers.nfe;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.exception.ToolException;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.smarttrib.core.dto.importacao.DTODataRead;
import com.fenrevio.smarttrib.core.dto.importacao.DTODocumentoNFe;
import com.fenrevio.smarttrib.core.dto.importacao.DTONaturezaOperacao;
import com.fenrevio.smarttrib.core.dto.importacao.DTOPessoa;
import com.fenrevio.smarttrib.core.dto.importacao.DTOPessoaEndereco;
import com.fenrevio.smarttrib.core.dto.importacao.DTOProduto;
import com.fenrevio.smarttrib.core.dto.importacao.DTOUnidadeMedida;
import com.fenrevio.smarttrib.dataimport.readers.DefaultReader;
import com.fenrevio.smarttrib.dataimport.readers.eventos.XMLEventoNFeReaderImpl;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Optional;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import org.apache.commons.io.IOUtils;

public class XMLNFeReaderImpl implements DefaultReader<DTODataRead> {

    /**
     * Section flags are set by checkBeginType and cleared by checkEndType, and readData uses them
     * to decide which checkers see a text event; several can be true at once, as inside ICMS.
     */
    private boolean startedProd = false;
    private boolean startedIpi = false;
    private boolean startedPis = false;
    private boolean startedCofins = false;
    private boolean startedIcms = false;
    private boolean startedIcmsSt = false;

    private boolean startedEmitente = false;
    private boolean startedDestinatario = false;
    /**
     * These two are not reset by clearCache; they return to false only when an ide or NFe element
     * closes.
     */
    private boolean startedIDE;
    private boolean startedProcNFe;
    private DTODocumentoNFe documentoNFe;
    private final AuxXMLNFeReaderData auxXMLNFeReaderData;
    XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
    /**
     * The det item being filled; it is null before the first det and still points to the last item
     * after that det closes.
     */
    private DTODocumentoNFe.Item currentItem;

    public XMLNFeReaderImpl() {
        auxXMLNFeReaderData = new AuxXMLNFeReaderData();
        // no DTDs or external entities in the parsed documents
        xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
    }

    /**
     * Gives each read a new document whose parties, addresses and nature of operation are already
     * non-null.
     */
    private void clearCache() {
        startedCofins = false;
        startedDestinatario = false;
        startedEmitente = false;
        startedIcms = false;
        startedIcmsSt = false;
        startedIpi = false;
        startedPis = false;
        startedProd = false;
        documentoNFe = new DTODocumentoNFe();
        documentoNFe.setDestinatario(new DTOPessoa());
        documentoNFe.setNatOp(new DTONaturezaOperacao());
        documentoNFe.setEmissor(new DTOPessoa());

        documentoNFe.getDestinatario().setEndereco(new DTOPessoaEndereco());
        documentoNFe.getEmissor().setEndereco(new DTOPessoaEndereco());
    }

    @Override
    public DTODataRead read(InputStream stream) throws java.io.FileNotFoundException, XMLStreamException, Exception {

        // Must run before parsing because the flags and documentoNFe would otherwise carry data
        // over from the previous read.
        clearCache();
        try {
            try {

                String data = ToolFile.getConteudoArquivo(stream);
                // An event file (procEventoNFe) in the same source is read by the event reader.
                if (data.contains("<infEvento")) {
                    return new XMLEventoNFeReaderImpl().read(IOUtils.toInputStream(data, StandardCharsets.ISO_8859_1));
                }
                data = removeIllegalXMLChar(data);
                // The content was read one character per byte (ISO-8859-1), so the same charset
                // gives the parser the original bytes, decoded by the document's own encoding.
                XMLEventReader reader = xmlInputFactory.createXMLEventReader(new ByteArrayInputStream(data.getBytes(StandardCharsets.ISO_8859_1)));

                // readData catches parse failures and marks the document with version 0.0 instead
                // of throwing, so read still reaches buildData and returns what was read.
                readData(reader, stream);

            } catch (Exception ex) {
                TLogger.get(this.getClass()).error(ex);
                throw ex;
            }
        } catch (Throwable e) {
            throw e;
        }

        return buildData();
    }

    /**
     * keyElement is the name of the element most recently opened or closed, and each text event is
     * credited to it; for <xProd>ABC</xProd> the start sets keyElement to xProd and the text ABC
     * is routed under that name.
     */
    private void readDataInternal(XMLEventReader reader) throws XMLStreamException {

        String keyElement = "";
        while (reader.hasNext()) {
            try {
                XMLEvent nextEvent = reader.nextEvent();

                if (nextEvent.isStartElement()) {
                    StartElement startElement = nextEvent.asStartElement();
                    keyElement = startElement.getName().getLocalPart();

                    // Running checkBeginType first means a det item is already in the document's
                    // item list when that tag's attributes are handed over.
                    checkBeginType(keyElement);
                    readAttributes(startElement, keyElement);
                }
                if (nextEvent.isCharacters()) {

                    readData(keyElement, nextEvent);
                }
                if (nextEvent.isEndElement()) {
                    EndElement endElement = nextEvent.asEndElement();
                    keyElement = endElement.getName().getLocalPart();

                    checkEndType(keyElement);
                }
            } catch (Exception ex) {
                // Any error ends the loop and reaches readData, which marks the document as
                // unreadable (version 0), so a partial document is not saved. A premature end of
                // file is not printed here.
                if (!ToolException.findMessage(ex, "WstxEOFException")) {
                    ex.printStackTrace();
                }
                throw ex;
            }
        }
    }

    private void readData(XMLEventReader reader, InputStream stream) throws ExceptionIO, XMLStreamException {
        try {
            readDataInternal(reader);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Marks the document with version 0.0 when reading fails, so it is not saved.
            documentoNFe.setVersao(0.0);
            // Logs only when the message is non-null and does not contain that text after its
            // first character; a null message is never logged.
            if ((ex.getMessage() != null) && (ex.getMessage().indexOf("Byte inválido") <= 0)) {
                TLogger.get(this.getClass()).error(ex);
            }
        }
    }

    private void checkBeginType(String keyElement) {
        switch (keyElement) {
            // Every det gets a new item with empty product, unit and tax objects, added to the
            // list at once, so a det with no text still yields an item.
            case "det": {
                currentItem = new DTODocumentoNFe.Item();
                currentItem.setProduto(new DTOProduto());
                currentItem.setIcms(new DTODocumentoNFe.Icms());
                currentItem.setPis(new DTODocumentoNFe.Pis());
                currentItem.setIpi(new DTODocumentoNFe.Ipi());
                currentItem.setIcmsST(new DTODocumentoNFe.IcmsST());
                currentItem.setCofins(new DTODocumentoNFe.Cofins());

                currentItem.getProduto().setUnidadeMedida(new DTOUnidadeMedida());

                getDocumentoFiscal().getItens().add(currentItem);
                break;
            }

            case "prod":
                startedProd = true;
                break;
            // ICMS turns on both ICMS flags, so every text inside an ICMS group is offered to both
            // checkIcms and checkIcmsST.
            case "ICMS":
                startedIcms = true;
                startedIcmsSt = true;
                break;
            case "IPI":
                startedIpi = true;
                break;
            case "PIS":
                startedPis = true;
                break;
            case "COFINS":
                startedCofins = true;
                break;
            case "dest":
                startedDestinatario = true;
                break;
            case "emit":
                startedEmitente = true;
                break;
            case "ide":
                startedIDE = true;
                break;
            // Text is used only while an NFe element is open; elements outside it, such as
            // siblings of NFe in an enclosing element, are ignored by readData.
            case "NFe":
                startedProcNFe = true;
                break;
            default:
                break;
        }
    }

    private void checkEndType(String keyElement) {
        switch (keyElement) {
            case "prod":
                startedProd = false;
                break;
            case "ICMS":
                startedIcms = false;
                startedIcmsSt = false;
                break;
            case "IPI":
                startedIpi = false;
                break;
            case "PIS":
                startedPis = false;
                break;
            case "COFINS":
                startedCofins = false;
                break;
            case "dest":
                startedDestinatario = false;
                break;
            case "emit":
                startedEmitente = false;
                break;
            case "ide":
                startedIDE = false;
                break;
            case "NFe":
                startedProcNFe = false;
                break;
            default:
                break;
        }
    }

    /**
     * Offers one text event to each checker whose section is open; ide, emit and dest data go to
     * the document, while product and tax data go to currentItem.
     */
    private void readData(String keyElement, XMLEvent nextEvent) {
        String data = nextEvent.asCharacters().getData();
        if (!startedProcNFe) {
            return;
        }

        if (data == null) {
            return;
        }

        if (startedIDE) {
            auxXMLNFeReaderData.checkDadosNF(keyElement, data, getDocumentoFiscal());
        }
        if (startedProd) {
            auxXMLNFeReaderData.checkProduct(keyElement, data, currentItem);
        }
        if (startedIpi) {
            auxXMLNFeReaderData.checkIpi(keyElement, data, currentItem);
        }
        if (startedCofins) {
            auxXMLNFeReaderData.checkCofins(keyElement, data, currentItem);
        }
        if (startedPis) {
            auxXMLNFeReaderData.checkPis(keyElement, data, currentItem);
        }

        if (startedIcms) {
            auxXMLNFeReaderData.checkIcms(keyElement, data, currentItem);
        }

        if (startedIcmsSt) {
            auxXMLNFeReaderData.checkIcmsST(keyElement, data, currentItem);
        }

        if (startedEmitente) {
            auxXMLNFeReaderData.checkEmitente(keyElement, data, getDocumentoFiscal());
        }

        if (startedDestinatario) {
            auxXMLNFeReaderData.checkDestinatario(keyElement, data, getDocumentoFiscal());
        }
    }

    /**
     * Passes every start tag with its attributes to the helper, whatever section is open and even
     * outside NFe.
     */
    private void readAttributes(StartElement startElement, String keyElement) {
        auxXMLNFeReaderData.readAttributes(startElement, keyElement, getDocumentoFiscal());
    }

    public DTODocumentoNFe getDocumentoFiscal() {
        return documentoNFe;
    }

    // removes the control characters XML does not allow, and drops whitespace between tags
    private String removeIllegalXMLChar(String data) {
        // Only control characters other than tab, line feed and carriage return are removed, so
        // accented letters (the bytes of their UTF-8 form) and symbols like ',', '(' or '_' stay.
        String newstr = data.replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F]", "");
        // With whitespace between tags removed, no whitespace-only text event reaches readData
        // under the name of the element just opened or closed.
        newstr = newstr.replaceAll(">[\\s\r\n]*<", "><");
        return newstr;
    }

    @Override
    public String toString() {
        return "NFe Reader - Leitor Arquivos XML NFe";
    }

    /**
     * Builds the result from documentoNFe, merging items that share a product code (compared with
     * TMethods.isEquals) into one product object and doing the same for units by sigla.
     */
    private DTODataRead buildData() {
        DTODataRead d = new DTODataRead();
        for (DTODocumentoNFe.Item item : documentoNFe.getItens()) {
            // Example: items one and two both with code A; item one adds its product, item two is
            // switched to that same product object, so the product list holds one entry.
            Optional<DTOProduto> foundProd = d.getProdutos().stream().filter(i -> TMethods.isEquals(i.getCodigoProduto(), item.getProduto().getCodigoProduto())).findFirst();
            if (foundProd.isPresent()) {
                item.setProduto(foundProd.get());
            } else {
                d.getProdutos().add(item.getProduto());
            }
            // Runs on the product the item now holds, so a reused product's unit is found again
            // and kept, while a new product's unit is merged with an existing one by sigla.
            Optional<DTOUnidadeMedida> found = d.getUnidadeMedida().stream().filter(i -> TMethods.isEquals(i.getSigla(), item.getProduto().getUnidadeMedida().getSigla())).findFirst();
            if (found.isPresent()) {
                item.getProduto().setUnidadeMedida(found.get());
            } else {
                d.getUnidadeMedida().add(item.getProduto().getUnidadeMedida());
            }
        }
        // Participants are listed with the destinatario first and the emissor second; the emissor
        // is also set as pessoaEmissor.
        if (documentoNFe.getDestinatario() != null) {
            d.getParticipantes().add(documentoNFe.getDestinatario());
        }
        d.getParticipantes().add(documentoNFe.getEmissor());
        d.getDocumentos().add(documentoNFe);
        d.setPessoaEmissor(documentoNFe.getEmissor());
        d.getNaturezasOperacao().add(documentoNFe.getNatOp());
        return d;
    }
}
