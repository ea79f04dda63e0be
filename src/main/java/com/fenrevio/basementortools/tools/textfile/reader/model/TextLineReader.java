package com.fenrevio.basementortools.tools.textfile.reader.model;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.fenrevio.basementorexceptions.exceptions.impl.parse.ExceptionParseObject;

/**
 * One line of a delimited text file split into fields. A separator at the very start or end of the
 * line only opens or closes the line, so "|0000|017||X|" has the fields "0000", "017", "" and
 * "X": field 0 is the record code.
 */
public class TextLineReader {

    /**
     * Day, month and four-digit year with no separators: "31012023" is 31 January 2023.
     */
    private static final String PATTERN_DATA = "ddMMyyyy";

    private final int numeroLinha;
    private final String linha;
    private final List<Reg> regs;

    public TextLineReader(int numeroLinha, String linha, char separador) {
        this.numeroLinha = numeroLinha;
        this.linha = linha;
        List<Reg> ret = new ArrayList<>();
        int ini = 0;
        int fim = linha.length();
        // One leading and one trailing separator are dropped: "|A||B|" gives "A", "" and "B".
        if (fim > 0 && linha.charAt(0) == separador) {
            ini = 1;
        }
        // The fim > ini guard keeps a lone "|" from losing both ends; it reads as one empty field.
        if (fim > ini && linha.charAt(fim - 1) == separador) {
            fim--;
        }
        int atual = ini;
        // The i == fim pass adds the last field, so an empty line still gives one empty field.
        for (int i = ini; i <= fim; i++) {
            if (i == fim || linha.charAt(i) == separador) {
                ret.add(new Reg(ret.size(), linha.substring(atual, i)));
                atual = i + 1;
            }
        }
        this.regs = Collections.unmodifiableList(ret);
    }

    /**
     * The field at that position (0 = record code). A position past the end of the line gives an
     * empty field, so a line written with an older, shorter layout still reads.
     */
    public Reg getReg(int index) {
        if (index >= 0 && index < regs.size()) {
            return regs.get(index);
        }
        // The asked index is kept so a parse error on this empty field names the right column.
        return new Reg(index, "");
    }

    public int getNumeroLinha() {
        return numeroLinha;
    }

    public String getLinha() {
        return linha;
    }

    /**
     * One field. An empty (or blank) field reads as null, except asDouble, which gives 0.0 as
     * an absent amount.
     */
    public class Reg {

        private final int index;
        private final String valor;

        Reg(int index, String valor) {
            this.index = index;
            this.valor = valor;
        }

        private boolean isVazio() {
            return valor == null || valor.trim().isEmpty();
        }

        /**
         * The text of the field, or null when it is empty.
         */
        public String asString() {
            return isVazio() ? null : valor;
        }

        /**
         * A decimal written with a comma ("1234,56"); a '.' is read as a thousands separator when a
         * comma is present ("1.234,56"), as the decimal point otherwise. Empty gives 0.0.
         */
        public double asDouble() throws ExceptionParseObject {
            // Blank counts as empty, so "   " also gives 0.0.
            if (isVazio()) {
                return 0.0;
            }
            String texto = valor.trim();
            if (texto.indexOf(',') >= 0) {
                // "1.234,56" becomes "1234.56". Without a comma, "1.234" is read as 1.234, not
                // 1234.
                texto = texto.replace(".", "").replace(',', '.');
            }
            try {
                return Double.parseDouble(texto);
            } catch (NumberFormatException ex) {
                throw erro(ex, Double.class);
            }
        }

        /**
         * A whole number; empty gives null.
         */
        public Short asShort() throws ExceptionParseObject {
            if (isVazio()) {
                return null;
            }
            try {
                // Outside -32768..32767 throws, like any text that is not a whole number.
                return Short.valueOf(valor.trim());
            } catch (NumberFormatException ex) {
                throw erro(ex, Short.class);
            }
        }

        /**
         * A date written ddMMyyyy ("31012023"), read strictly; empty gives null.
         */
        public Date asDate() throws ExceptionParseObject {
            if (isVazio()) {
                return null;
            }
            String texto = valor.trim();
            // A new formatter per call, since SimpleDateFormat is not thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_DATA);
            sdf.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            // Only an 8-character text is parsed; pos then rejects anything left unread.
            Date ret = texto.length() == PATTERN_DATA.length() ? sdf.parse(texto, pos) : null;
            if (ret == null || pos.getIndex() != texto.length()) {
                throw erro(null, Date.class);
            }
            return ret;
        }

        private ExceptionParseObject erro(Throwable causa, Class<?> tipo) {
            // The message carries the 1-based file line and the 0-based field index.
            return new ExceptionParseObject(causa, valor, tipo, "linha " + numeroLinha + ", campo " + index);
        }

        @Override
        public String toString() {
            return valor;
        }
    }
}
