/*
 * Parses delimited text held in memory into one sheet named "CSV Text". read builds a CsvReader
 * over the text with the configured delimiter, skips records before startLine and turns each
 * remaining record into a row of STRING cells. The setters return this so they can be chained
 * before read, and they affect only later calls to read.
 */
package com.fenrevio.basementortools.tools.excel.impl.read;

import com.csvreader.CsvReader;
import com.fenrevio.basementortools.tools.excel.model.ExcelCellType;
import com.fenrevio.basementortools.tools.excel.model.ExcelSheet;

import java.io.IOException;
import java.io.StringReader;

/**
 * Reads delimited text held in a String into one ExcelSheet, the same way ExcelCSVRead reads a
 * stream: every cell is a STRING, and rows keep their record index.
 */
public class ExcelTextRead {

    private final String text;
    private int startLine = START_LINE_DEFAULT;
    private char delimiter = DELIMITER_DEFAULT;

    public static final char DELIMITER_DEFAULT = ';';
    public static final int START_LINE_DEFAULT = 0;

    public ExcelTextRead(String text) {
        this.text = text;
    }

    public ExcelSheet read() throws IOException {
        ExcelSheet ex = new ExcelSheet();
        ex.setName("CSV Text");
        // A null text is read as empty, which gives a sheet with no rows.
        CsvReader csv = new CsvReader(new StringReader(text == null ? "" : text), getDelimiter());
        try {
            int index = 0;
            while (csv.readRecord()) {
                // Records before startLine are skipped but still counted.
                if (index >= getStartLine()) {
                    // With startLine 2, the third record becomes Row(2), not Row(0), because index
                    // counts every record read.
                    ExcelSheet.Row row = new ExcelSheet.Row(index);
                    ex.getRows().add(row);
                    // The column count is taken per record, so rows may hold different numbers of
                    // cells.
                    for (int i = 0; i < csv.getColumnCount(); i++) {
                        ExcelSheet.Cell cell = new ExcelSheet.Cell(i);
                        cell.setData(csv.get(i));
                        cell.setType(ExcelCellType.STRING);
                        row.getCells().add(cell);
                    }
                }
                index++;
            }
        } finally {
            // Closed in finally so the reader is released even when readRecord throws.
            csv.close();
        }
        return ex;
    }

    public int getStartLine() {
        return startLine;
    }

    public ExcelTextRead setStartLine(int startLine) {
        this.startLine = startLine;
        return this;
    }

    public char getDelimiter() {
        return delimiter;
    }

    public ExcelTextRead setDelimiter(char delimiter) {
        this.delimiter = delimiter;
        return this;
    }
}
