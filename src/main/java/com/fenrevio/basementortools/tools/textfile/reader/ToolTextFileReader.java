package com.fenrevio.basementortools.tools.textfile.reader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.textfile.reader.model.TextLineReader;

/**
 * Reads a delimited text file (such as a SPED file, "|0000|017|0|...|") into lines of fields. The
 * whole stream is read by the constructor as ISO-8859-1 (the encoding of SPED files) and is not
 * closed here: whoever opened it closes it. Blank lines are skipped.
 */
public class ToolTextFileReader {

    /**
     * Read once in the constructor and never changed, so callers can share the list.
     */
    private final List<TextLineReader> lines;

    public ToolTextFileReader(InputStream in, char separador) throws ExceptionIO {
        List<TextLineReader> ret = new ArrayList<>();
        try {
            // Not closed: closing the reader would close the caller's stream.
            BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
            String linha;
            int numero = 0;
            // numero counts every physical line, blank ones too, so line numbers in parse errors
            // match the file.
            while ((linha = br.readLine()) != null) {
                numero++;
                if (!linha.trim().isEmpty()) {
                    ret.add(new TextLineReader(numero, linha, separador));
                }
            }
        } catch (IOException ex) {
            throw new ExceptionIO(ex, "Erro ao ler o arquivo texto");
        }
        this.lines = Collections.unmodifiableList(ret);
    }

    public List<TextLineReader> getLines() {
        return lines;
    }
}
