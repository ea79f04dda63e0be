package com.fenrevio.basementortools.tools.excel.model;

/**
 * Type tag of a cell's value; the value itself is always kept as text in ExcelSheet.Cell.
 */
public enum ExcelCellType {

    /**
     * The default type of ExcelSheet.Cell, and the only one ExcelTextRead sets.
     */
    STRING,
    NUMERIC,
    BOOLEAN,
    ERROR
}
