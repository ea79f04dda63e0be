/*
 * Reads spreadsheet-like data into an ExcelSheet, and writes one back, through static entry points
 * that pick a reader by ExcelType or by file name. File-based reads open a FileInputStream and
 * pass it to the InputStream overloads, which hand CSV to ExcelCSVRead and both XLS and XLSX to
 * ExcelXLSXRead. readCsv and the String overloads build ExcelCSVRead or ExcelTextRead and set the
 * delimiter and start line with chained setters before read. Every IOException, and ParseException
 * on write, is logged at SEVERE and rethrown wrapped in ExceptionIO. The class keeps no state.
 */
package com.fenrevio.basementortools.tools.excel;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.excel.impl.read.ExcelCSVRead;
import com.fenrevio.basementortools.tools.excel.impl.read.ExcelTextRead;
import com.fenrevio.basementortools.tools.excel.impl.read.ExcelXLSXRead;
import com.fenrevio.basementortools.tools.excel.impl.write.ExcelXLSXWrite;
import com.fenrevio.basementortools.tools.excel.model.ExcelSheet;
import com.fenrevio.basementortools.tools.excel.model.ExcelType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ToolExcel {

    /**
     * Uses ExcelTextRead's own default delimiter and start line and hands off to the
     * three-argument overload.
     */
    public static ExcelSheet read(String data) throws ExceptionIO {
        return read(data, ExcelTextRead.DELIMITER_DEFAULT, ExcelTextRead.START_LINE_DEFAULT);
    }

    public static ExcelSheet read(String data, char delimiter) throws ExceptionIO {
        return read(data, delimiter, ExcelTextRead.START_LINE_DEFAULT);
    }

    public static ExcelSheet read(String data, char delimiter, int startLine) throws ExceptionIO {
        // FileNotFoundException has to be caught before IOException because it is a subclass; both
        // branches do the same thing, so callers only ever see ExceptionIO.
        try {
            return new ExcelTextRead(data)
                    .setDelimiter(delimiter)
                    .setStartLine(startLine)
                    .read();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ToolExcel.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionIO(ex);
        } catch (IOException ex) {
            Logger.getLogger(ToolExcel.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionIO(ex);
        }
    }

    /**
     * Defaults come from ExcelCSVRead, so the delimiter is ';' and reading starts at record 0.
     */
    public static ExcelSheet readCsv(File data) throws ExceptionIO {
        return readCsv(data, ExcelCSVRead.DELIMITER_DEFAULT, ExcelCSVRead.START_LINE_DEFAULT);
    }

    public static ExcelSheet readCsv(File data, char delimiter) throws ExceptionIO {
        return readCsv(data, delimiter, ExcelCSVRead.START_LINE_DEFAULT);
    }

    /**
     * ExcelCSVRead opens the file in its constructor, so a missing file fails there with
     * FileNotFoundException, which is wrapped here like any other I/O error.
     */
    public static ExcelSheet readCsv(File data, char delimiter, int startLine) throws ExceptionIO {
        try {
            return new ExcelCSVRead(data)
                    .setDelimiter(delimiter)
                    .setStartLine(startLine)
                    .read();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ToolExcel.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionIO(ex);
        } catch (IOException ex) {
            Logger.getLogger(ToolExcel.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionIO(ex);
        }
    }

    /**
     * There are no default-argument overloads for streams; the caller's stream is consumed and
     * closed when read closes its CsvReader.
     */
    public static ExcelSheet readCsv(InputStream data, char delimiter, int startLine) throws ExceptionIO {
        try {
            return new ExcelCSVRead(data)
                    .setDelimiter(delimiter)
                    .setStartLine(startLine)
                    .read();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ToolExcel.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionIO(ex);
        } catch (IOException ex) {
            Logger.getLogger(ToolExcel.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionIO(ex);
        }
    }

    /**
     * The lower-cased file name is matched against the extension each ExcelType reports, CSV first
     * and then XLSX; any other name falls to XLS, so "data.txt" is opened as an HSSF workbook.
     */
    public static ExcelSheet read(File file) throws ExceptionIO {
        if (file.getName().toLowerCase().endsWith(ExcelType.CSV.getFileExt())) {
            return read(file, ExcelType.CSV);
        } else if (file.getName().toLowerCase().endsWith(ExcelType.XLSX.getFileExt())) {
            return read(file, ExcelType.XLSX);
        } else {
            return read(file, ExcelType.XLS);
        }
    }

    /**
     * The range is passed through unchanged, and the readers treat it differently: with startLine
     * 1 and endLine 3, the CSV path keeps records 1 to 3 and the XLS/XLSX path keeps rows 1 and 2;
     * an endLine of 0 means no limit in both.
     */
    public static ExcelSheet read(File file, int startLine, int endLine) throws ExceptionIO {
        if (file.getName().toLowerCase().endsWith(ExcelType.CSV.getFileExt())) {
            return read(file, ExcelType.CSV, startLine, endLine);
        } else if (file.getName().toLowerCase().endsWith(ExcelType.XLSX.getFileExt())) {
            return read(file, ExcelType.XLSX, startLine, endLine);
        } else {
            return read(file, ExcelType.XLS, startLine, endLine);
        }
    }

    /**
     * The FileInputStream opened here is closed by the reader once it has read it; a null type
     * throws NullPointerException from the switch before any file is opened.
     */
    public static ExcelSheet read(File file, ExcelType type) throws ExceptionIO {
        try {
            switch (type) {
                case CSV:
                    return read(new FileInputStream(file), ExcelType.CSV);
                case XLS:
                    return read(new FileInputStream(file), ExcelType.XLS);
                case XLSX:
                    return read(new FileInputStream(file), ExcelType.XLSX);
                default:
                    return null;
            }
        } catch (IOException ex) {
            Logger.getLogger(ToolExcel.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionIO(ex);
        }
    }

    public static ExcelSheet read(File file, ExcelType type, int startLine, int endLine) throws ExceptionIO {
        try {
            switch (type) {
                case CSV:
                    return read(new FileInputStream(file), ExcelType.CSV, startLine, endLine);
                case XLS:
                    return read(new FileInputStream(file), ExcelType.XLS, startLine, endLine);
                case XLSX:
                    return read(new FileInputStream(file), ExcelType.XLSX, startLine, endLine);
                default:
                    return null;
            }
        } catch (IOException ex) {
            Logger.getLogger(ToolExcel.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionIO(ex);
        }
    }

    /**
     * XLS and XLSX share ExcelXLSXRead, which picks HSSFWorkbook or XSSFWorkbook from the type
     * passed on; CSV is read with the ';' delimiter from record 0.
     */
    public static ExcelSheet read(InputStream input, ExcelType type) throws ExceptionIO {
        try {
            switch (type) {
                case CSV:
                    return new ExcelCSVRead(input).read();
                case XLS:
                    return new ExcelXLSXRead(input, type).read();
                case XLSX:
                    return new ExcelXLSXRead(input, type).read();
                default:
                    return null;
            }
        } catch (IOException ex) {
            Logger.getLogger(ToolExcel.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionIO(ex);
        }
    }

    /**
     * The CSV range constructor takes no delimiter, so this path always splits on ';'.
     */
    public static ExcelSheet read(InputStream input, ExcelType type, int startLine, int endLine) throws ExceptionIO {
        try {
            switch (type) {
                case CSV:
                    return new ExcelCSVRead(input, startLine, endLine).read();
                case XLS:
                    return new ExcelXLSXRead(input, type, startLine, endLine).read();
                case XLSX:
                    return new ExcelXLSXRead(input, type, startLine, endLine).read();
                default:
                    return null;
            }
        } catch (IOException ex) {
            Logger.getLogger(ToolExcel.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionIO(ex);
        }
    }

    /**
     * Every type is handed to ExcelXLSXWrite together with the requested type; each branch opens
     * its own FileOutputStream, which creates the file or truncates it.
     */
    public static void write(File file, ExcelType type, ExcelSheet sheet) throws ExceptionIO {
        try {
            switch (type) {
                case CSV:
                case XLS:
                    new ExcelXLSXWrite(new FileOutputStream(file), type)
                            .write(sheet);
                    // falls through: CSV and XLS are written again by the XLSX branch
                case XLSX:
                    new ExcelXLSXWrite(new FileOutputStream(file), type)
                            .write(sheet);
                    break;
                default:
                    break;
            }
        } catch (IOException ex) {
            // ParseException from the writer is wrapped in ExceptionIO in the same way as I/O
            // errors.
            Logger.getLogger(ToolExcel.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionIO(ex);
        } catch (ParseException ex) {
            Logger.getLogger(ToolExcel.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionIO(ex);
        }
    }

}
