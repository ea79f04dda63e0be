/*
 * Reads the first sheet of an XLS or XLSX workbook with Apache POI into an ExcelSheet, turning
 * each cell into a string plus an ExcelCellType. read builds the workbook from the stream with
 * getWorkBook and then walks its rows in setRows and its cells in setCells. readAndSetByType maps
 * each POI cell type, and formula cells go through it again with their cached result type. Start
 * and end lines filter rows by their position in POI's row iterator, while each kept Row is
 * numbered with the sheet's own row number.
 */
package com.fenrevio.basementortools.tools.excel.impl.read;

import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementortools.tools.excel.model.ExcelCellType;
import com.fenrevio.basementortools.tools.excel.model.ExcelSheet;
import com.fenrevio.basementortools.tools.excel.model.ExcelType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelXLSXRead {

    private InputStream inputStream;
    private ExcelType type;
    private int startLine = START_LINE_DEFAULT;

    public static final int START_LINE_DEFAULT = 0;
    /**
     * This uses the default locale, so the decimal separator in numeric cells depends on the JVM
     * locale; there is no grouping and every fraction digit is kept, so 1234.56789 may become
     * "1234.56789".
     */
    private NumberFormat numberFormatter = NumberFormat.getNumberInstance();

    {
        numberFormatter.setGroupingUsed(false);
        numberFormatter.setMaximumFractionDigits(340);
    }

    public ExcelXLSXRead(InputStream inputStream, ExcelType type) {
        this.inputStream = inputStream;
        this.type = type;
    }

    /**
     * A value of 0 means no limit; only the range constructor sets this field.
     */
    private int endLine;

    public ExcelXLSXRead(InputStream inputStream, ExcelType type, int startLine, int endLine) {
        this.inputStream = inputStream;
        this.type = type;
        this.startLine = startLine;
        this.endLine = endLine;
    }

    /**
     * Any name that does not end in the XLS extension, "book.ods" for example, is read as XLSX.
     */
    public ExcelXLSXRead(File file) throws FileNotFoundException {
        if (file.getName().toLowerCase().endsWith(ExcelType.XLS.getFileExt())) {
            this.type = ExcelType.XLS;
        } else {
            this.type = ExcelType.XLSX;
        }
        this.inputStream = new FileInputStream(file);
    }

    public ExcelXLSXRead(String file) throws FileNotFoundException {
        this(new File(file));
    }

    /**
     * Only the sheet at index 0 is read, and its name becomes the ExcelSheet name.
     */
    public ExcelSheet read() throws IOException {
        // The stream is closed once the sheet is read.
        try (InputStream in = inputStream) {
            Workbook workbook = getWorkBook();
            Sheet datatypeSheet = workbook.getSheetAt(0);
            ExcelSheet ex = new ExcelSheet();
            ex.setName(datatypeSheet.getSheetName());
            setRows(datatypeSheet, ex);
            return ex;
        }
    }

    /**
     * POI's iterator yields only rows that exist, so index is a position and not a row number: if
     * only rows 0, 2 and 5 exist and startLine is 1, the kept rows are numbered 2 and 5, and an
     * endLine of 2 would keep row 2 alone.
     */
    private void setRows(Sheet datatypeSheet, ExcelSheet ex) {
        Iterator<Row> iterator = datatypeSheet.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Row currentRow = iterator.next();
            if (endLine > 0 && index >= endLine) {
                break;
            }
            if (index >= startLine) {
                ExcelSheet.Row row = new ExcelSheet.Row(currentRow.getRowNum());
                ex.getRows().add(row);
                setCells(currentRow, row);
            }
            index++;
        }
    }

    /**
     * getLastCellNum is one past the last cell index, or -1 for a row with no cells, in which case
     * the loop does not run; missing cells become empty STRING cells so that each Cell's position
     * matches its column.
     */
    private void setCells(Row currentRow, ExcelSheet.Row row) {
        int nrCells = currentRow.getLastCellNum();
        for (int i = 0; i < nrCells; i++) {
            Cell currentCell = currentRow.getCell(i);
            ExcelSheet.Cell cell = new ExcelSheet.Cell(i);
            row.getCells().add(cell);
            if (currentCell != null) {
                readAndSetByType(currentRow, currentCell, cell, currentCell.getCellTypeEnum());
            } else {
                cell.setData("");
                cell.setType(ExcelCellType.STRING);
            }
        }
    }

    /**
     * Every value is stored as a string: numbers go through numberFormatter, booleans become
     * "true" or "false", and blank and error cells become "".
     */
    private void readAndSetByType(Row currentRow, Cell currentCell, ExcelSheet.Cell cell, CellType cellTypeEnum) {
        switch (cellTypeEnum) {
            case NUMERIC:
                // A date-formatted number is stored as milliseconds since the epoch, with no type
                // set in this branch.
                if (HSSFDateUtil.isCellDateFormatted(currentCell)) {
                    Date date = HSSFDateUtil.getJavaDate(currentCell.getNumericCellValue());
                    cell.setData(String.valueOf(date.getTime()));
                } else {
                    cell.setData(numberFormatter.format(currentCell.getNumericCellValue()));
                    cell.setType(ExcelCellType.NUMERIC);
                }
                break;
            case STRING:
                cell.setData(currentCell.getStringCellValue());
                cell.setType(ExcelCellType.STRING);
                break;
            case BLANK:
                cell.setData("");
                cell.setType(ExcelCellType.STRING);
                break;
            case BOOLEAN:
                cell.setData(String.valueOf(currentCell.getBooleanCellValue()));
                cell.setType(ExcelCellType.BOOLEAN);
                break;
            case ERROR:
                cell.setData("");
                cell.setType(ExcelCellType.ERROR);
                break;
            // A formula cell is stored as its cached result, read through this same switch with
            // the result's type.
            case FORMULA:
                readAndSetByType(currentRow, currentCell, cell, currentCell.getCachedFormulaResultTypeEnum());
                break;
            default:
                throw new ExceptionErroProgramacao("Tipo de dado na celula nao identificado " + currentRow.getRowNum() + "" + currentCell.getRowIndex());
        }
    }

    /**
     * The workbook reads the whole stream; read closes it afterwards.
     */
    private Workbook getWorkBook() throws IOException {
        if (this.type == ExcelType.XLS) {
            return new HSSFWorkbook(inputStream);
        } else {
            return new XSSFWorkbook(inputStream);
        }
    }

    public int getStartLine() {
        return startLine;
    }

    public void setStartLine(int startLine) {
        this.startLine = startLine;
    }

}
