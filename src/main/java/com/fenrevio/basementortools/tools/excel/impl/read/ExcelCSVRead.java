/*
 * Turns delimited text from a stream into a single ExcelSheet named "CSV File", with one Row per
 * record and one STRING Cell per field, using the CsvReader library. The delimiter and the start
 * line are set through setters that return this so they can be chained; the end line can only be
 * set by the range constructor. read consumes the stream and closes it, so an instance can read
 * only once.
 */
package com.fenrevio.basementortools.tools.excel.impl.read;

import com.csvreader.CsvReader;
import com.fenrevio.basementortools.tools.excel.model.ExcelCellType;
import com.fenrevio.basementortools.tools.excel.model.ExcelSheet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ExcelCSVRead {

    private InputStream inputStream;
    private int startLine = START_LINE_DEFAULT;
    /**
     * The end line starts at 0, which setRows treats as having no upper bound.
     */
    private int endLine = START_LINE_DEFAULT;
    private char delimiter = DELIMITER_DEFAULT;

    public static final char DELIMITER_DEFAULT = ';';
    public static final int START_LINE_DEFAULT = 0;

    public ExcelCSVRead(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public ExcelCSVRead(InputStream inputStream, int startLine, int endLine) {
        this.inputStream = inputStream;
        this.startLine = startLine;
        this.endLine = endLine;
    }

    /**
     * The file is opened at once and stays open until read closes it.
     */
    public ExcelCSVRead(File file) throws FileNotFoundException {
        this.inputStream = new FileInputStream(file);
    }

    public ExcelCSVRead(String file) throws FileNotFoundException {
        this(new File(file));
    }

    public ExcelSheet read() throws IOException {
        // The reader is built with the platform default charset, because no charset is given to
        // InputStreamReader. Closing the reader closes the stream too.
        CsvReader data = new CsvReader(new InputStreamReader(inputStream), getDelimiter());
        try {
            ExcelSheet ex = new ExcelSheet();
            ex.setName("CSV File");
            setRows(data, ex);
            return ex;
        } finally {
            data.close();
        }
    }

    /**
     * index counts records from 0 and becomes the Row number; with startLine 1 and endLine 3,
     * records 1, 2 and 3 are kept, and the loop stops after reading record 4.
     */
    private void setRows(CsvReader csv, ExcelSheet ex) throws IOException {
        int index = 0;
        while (csv.readRecord()) {
            if (endLine > 0 && index > endLine) {
                break;
            }
            if (index >= getStartLine()) {
                ExcelSheet.Row row = new ExcelSheet.Row(index);
                ex.getRows().add(row);
                setCells(csv, row);
            }
            index++;
        }
    }

    /**
     * The field count comes from each record, so rows can have different lengths, and every value
     * is kept as text whatever it looks like.
     */
    private void setCells(CsvReader csv, ExcelSheet.Row row) throws IOException {
        for (int i = 0; i < csv.getColumnCount(); i++) {
            ExcelSheet.Cell cell = new ExcelSheet.Cell(i);
            cell.setData(csv.get(i));
            cell.setType(ExcelCellType.STRING);
            row.getCells().add(cell);
        }
    }

    public int getStartLine() {
        return startLine;
    }

    public ExcelCSVRead setStartLine(int startLine) {
        this.startLine = startLine;
        return this;
    }

    public char getDelimiter() {
        return delimiter;
    }

    public ExcelCSVRead setDelimiter(char delimiter) {
        this.delimiter = delimiter;
        return this;
    }

}
