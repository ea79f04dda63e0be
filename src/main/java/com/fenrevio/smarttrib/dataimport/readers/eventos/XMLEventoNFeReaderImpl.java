/*
 * Parses an NF-e event XML from a stream into one DTOEventoNFe, wrapped in a DTODataRead. read
 * loads the whole stream as text and strips disallowed control characters and inter-tag
 * whitespace. It then walks the StAX events: each start tag updates the current element name and
 * the infEvento flag, and text inside infEvento is mapped by that name onto the event DTO. The
 * parse state lives in instance fields, which clearCache resets at the start of each synchronized
 * read; getDocumentoFiscal exposes the event built by the latest read.
 */
package com.fenrevio.smarttrib.dataimport.readers.eventos;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.smarttrib.core.dto.importacao.DTODataRead;
import com.fenrevio.smarttrib.core.dto.importacao.DTODocumentoNFe;
import com.fenrevio.smarttrib.core.dto.importacao.DTOEventoNFe;
import com.fenrevio.smarttrib.dataimport.readers.DefaultReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import org.springframework.stereotype.Component;

@Component
public class XMLEventoNFeReaderImpl implements DefaultReader<DTODataRead> {

    /**
     * True between the start and end tags of infEvento; text is mapped onto the event only while
     * it is set.
     */
    private boolean startedInfEvento = false;
    /**
     * Replaced by clearCache on every read, so it stays null until the first read and afterwards
     * holds the latest result.
     */
    private DTOEventoNFe eventoNFe;

    /**
     * Shared by every call on this bean; read is synchronized, so the parse state in the fields
     * belongs to one read at a time.
     */
    XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
    private DTODocumentoNFe.Item currentItem;

    /**
     * Resetting the flag matters because a read that failed inside infEvento would otherwise leave
     * it set for the next document.
     */
    private void clearCache() {
        startedInfEvento = false;
        eventoNFe = new DTOEventoNFe();
    }

    /**
     * Delegates to the stream overload and discards its DTODataRead, so callers of this overload
     * get the event through getDocumentoFiscal.
     */
    public void read(File path) throws FileNotFoundException, XMLStreamException, Exception {
        read(new FileInputStream(path));
    }

    @Override
    public synchronized DTODataRead read(InputStream stream) throws FileNotFoundException, XMLStreamException, Exception {
        // Must come first so nothing from the previous document carries into this one.
        clearCache();
        XMLEventReader reader = null;
        try {
            try {
                // The whole document is held in memory as a string so the text cleanup can run
                // before any parsing.
                String data = ToolFile.getConteudoArquivo(stream);
                data = removeIllegalXMLChar(data);
                // The content was read one character per byte (ISO-8859-1), so the same charset
                // gives the parser the original bytes.
                reader = xmlInputFactory.createXMLEventReader(new ByteArrayInputStream(data.getBytes(StandardCharsets.ISO_8859_1)));
                // Errors inside the event loop are absorbed by readData; only failures while
                // loading the text or creating the reader reach the catch below, which logs and
                // rethrows them.
                readData(reader, stream);
            } catch (Exception ex) {
                TLogger.get(this.getClass()).error(ex);
                throw ex;
            }
        } catch (Throwable e) {
            throw e;
        }
        // Whenever no exception escapes, the result holds exactly one event, including when
        // parsing stopped part way.
        DTODataRead d = new DTODataRead();
        d.getEventos().add(eventoNFe);
        return d;
    }

    /**
     * keyElement is the name of the most recent start or end tag, and any character event is
     * attributed to it. For example, <chNFe>123</chNFe> gives start chNFe (key chNFe), characters
     * "123" mapped as chNFe, then end chNFe.
     */
    private void readDataInternal(XMLEventReader reader) throws XMLStreamException {
        String keyElement = "";
        while (reader.hasNext()) {
            XMLEvent nextEvent = reader.nextEvent();
            if (nextEvent.isStartElement()) {
                StartElement startElement = nextEvent.asStartElement();
                keyElement = startElement.getName().getLocalPart();
                // The infEvento flag is set before that element's text arrives, so its children
                // are recognised.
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
        }
    }

    /**
     * Any exception from the loop is caught here: versao is set to 0 to mark the failure, and
     * fields filled before the error are kept.
     */
    private void readData(XMLEventReader reader, InputStream stream) throws ExceptionIO, XMLStreamException {
        try {
            readDataInternal(reader);
        } catch (Exception ex) {
            ex.printStackTrace();
            eventoNFe.setVersao(0d);
            if (ex.getMessage() != null) {
                // indexOf returns -1 when the text is absent, so logging happens unless the
                // message contains "Byte inválido" past its first character.
                if (ex.getMessage().indexOf("Byte inválido") <= 0) {
                    TLogger.get(this.getClass()).error(ex);
                }
            }
        }
    }

    private void checkBeginType(String keyElement) {
        switch (keyElement) {
            case "infEvento":
                startedInfEvento = true;
                break;
        }
    }

    private void checkEndType(String keyElement) {
        switch (keyElement) {
            case "infEvento":
                startedInfEvento = false;
                break;
        }
    }

    /**
     * Text outside infEvento, or with null data, is dropped before any mapping.
     */
    private void readData(String keyElement, XMLEvent nextEvent) {
        String data = nextEvent.asCharacters().getData();
        if (!startedInfEvento) {
            return;
        }
        if (data == null) {
            return;
        }
        if (startedInfEvento) {
            readDataInfEvento(keyElement, nextEvent);
        }
    }

    /**
     * CNPJ, chNFe and tpEvento pass through ToolString.onlyNumbers, while descEvento is stored as
     * it is. verEvento is parsed with Double.valueOf, so "1.00" becomes 1.0, and a non-numeric
     * value throws NumberFormatException, which readData turns into versao 0.
     */
    private void readDataInfEvento(String keyElement, XMLEvent nextEvent) {
        String data = nextEvent.asCharacters().getData();
        switch (keyElement) {
            case "CNPJ":
                data = ToolString.onlyNumbers(data);
                eventoNFe.setCnpj(data);
                break;
            case "chNFe":
                data = ToolString.onlyNumbers(data);
                eventoNFe.setChaveNFe(data);
                break;
            case "tpEvento":
                data = ToolString.onlyNumbers(data);
                eventoNFe.setTipoEvento(data);
                break;
            case "verEvento":
                eventoNFe.setVersao(Double.valueOf(data));
                break;
            case "descEvento":
                eventoNFe.setDescEvento(data);
                break;
        }
    }

    private void readAttributes(StartElement startElement, String keyElement) {
    }

    /**
     * Returns null before any read, and otherwise the event from the most recent read even if that
     * read failed.
     */
    public DTOEventoNFe getDocumentoFiscal() {
        return eventoNFe;
    }

    // Removes the control characters XML does not allow and drops whitespace between tags
    private String removeIllegalXMLChar(String data) {
        // Tab (0x09), line feed (0x0A) and carriage return (0x0D) fall outside the ranges, so they
        // survive this step.
        String newstr = data.replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F]", "");
        // Whitespace between tags, line breaks included, is stripped here.
        newstr = newstr.replaceAll(">[\\s\r\n]*<", "><");
        // The pattern needs only whitespace between > and <, so an element holding only spaces,
        // such as <x> </x>, also becomes <x></x>.
        return newstr;
    }

    @Override
    public String toString() {
        return "Evento NFe Reader - Leitor Arquivos XML Eventos NFe";
    }
}
