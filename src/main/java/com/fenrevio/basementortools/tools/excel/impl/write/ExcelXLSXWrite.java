/*
 * Builds a new workbook from one ExcelSheet model and writes it to an output stream, as binary XLS
 * (HSSFWorkbook) or XLSX (XSSFWorkbook) according to the type. The File and String constructors
 * choose the type from the file name and open the file at once, so it is created or emptied even
 * if write is never called. write closes the stream when it finishes, so each instance can write
 * only once.
 */
package com.fenrevio.basementortools.tools.excel.impl.write;

import com.fenrevio.basementortools.tools.excel.model.ExcelSheet;
import com.fenrevio.basementortools.tools.excel.model.ExcelType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelXLSXWrite {

    private OutputStream outputStream;
    private ExcelType type;
    private int startLine = START_LINE_DEFAULT;

    public static final int START_LINE_DEFAULT = 0;

    public ExcelXLSXWrite(OutputStream outputStream, ExcelType type) {
        this.outputStream = outputStream;
        this.type = type;
    }

    public ExcelXLSXWrite(File file) throws FileNotFoundException {
        // The name is lowercased before the suffix test; any name that does not end with the XLS
        // extension, including one with no extension, is written as XLSX.
        if (file.getName().toLowerCase().endsWith(ExcelType.XLS.getFileExt())) {
            type = ExcelType.XLS;
        } else {
            type = ExcelType.XLSX;
        }
        outputStream = new FileOutputStream(file);
    }

    public ExcelXLSXWrite(String file) throws FileNotFoundException {
        this(new File(file));
    }

    public void write(ExcelSheet ex) throws IOException, ParseException {
        // The workbook and then the output stream are closed after writing.
        try (OutputStream out = outputStream; Workbook workbook = getWorkBook()) {
            Sheet sheet = workbook.createSheet(ex.getName());
            for (ExcelSheet.Row row : ex.getRows()) {
                // Rows and cells are placed by their own index, not by their order in the model,
                // so a model row with index 3 lands on sheet row 3 even if it comes first in the
                // list.
                Row r = sheet.createRow(row.getIndex());
                for (ExcelSheet.Cell cell : row.getCells()) {
                    // A cell type other than the three handled below matches no case, and no cell
                    // is created for it.
                    switch (cell.getType()) {
                        case BOOLEAN:
                            // Boolean.valueOf yields true only for the text "true" in any letter
                            // case; every other text, such as "1" or "yes", is written as false.
                            r.createCell(cell.getIndex()).setCellValue(Boolean.valueOf(cell.asString()));
                            break;
                        case NUMERIC:
                            r.createCell(cell.getIndex()).setCellValue(cell.asDouble());
                            break;
                        case STRING:
                            r.createCell(cell.getIndex()).setCellValue(cell.asString());
                            break;
                    }
                }
            }
            workbook.write(outputStream);
        }
    }

    private Workbook getWorkBook() throws IOException {
        if (type == ExcelType.XLS) {
            return new HSSFWorkbook();
        } else {
            return new XSSFWorkbook();
        }
    }

    public int getStartLine() {
        return startLine;
    }

    public void setStartLine(int startLine) {
        this.startLine = startLine;
    }

}
