package com.fenrevio.basementortools.tools.excel.model;

/**
 * Spreadsheet file formats, each with its lower-case file extension (dot included), which
 * ToolExcel and the readers/writers compare against lower-cased file names.
 */
public enum ExcelType {

    /**
     * File names are lower-cased before they are compared, so each extension must stay lower case
     * and keep its leading dot.
     */
    CSV(".csv"),
    XLS(".xls"),
    XLSX(".xlsx");

    private final String fileExt;

    ExcelType(String fileExt) {
        this.fileExt = fileExt;
    }

    public String getFileExt() {
        return fileExt;
    }
}
