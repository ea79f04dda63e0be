package com.fenrevio.basementortools.tools.excel.model;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;

import lombok.Data;

/**
 * One sheet read from or written to a CSV/XLS/XLSX file: a name and its rows, each row holding its
 * cells. Row and cell indexes are the positions in the file (zero-based), so rows and cells need
 * not be contiguous.
 */
@Data
public class ExcelSheet {

    private String name;
    /**
     * Rows are kept in read order. Indexes may jump where records were skipped.
     */
    private List<Row> rows = new LinkedList<>();

    @Data
    public static class Row {

        private int index;
        private List<Cell> cells = new LinkedList<>();

        public Row(int index) {
            this.index = index;
        }
    }

    /**
     * The value is kept as text; numbers are in the form NumberFormat.getNumberInstance() gives in
     * the default locale (as ExcelXLSXRead writes them), which asDouble reads back. A cell whose
     * type is never set counts as STRING.
     */
    @Data
    public static class Cell {

        private int index;
        private String data;
        private ExcelCellType type = ExcelCellType.STRING;

        public Cell(int index) {
            this.index = index;
        }

        public String asString() {
            return data;
        }

        /**
         * Null when the cell holds no text; text that is not a number throws ParseException.
         */
        public Double asDouble() throws ParseException {
            // Blank text counts as no value, so an empty cell gives null rather than a
            // ParseException.
            if (data == null || data.trim().isEmpty()) {
                return null;
            }
            // Parsed in the default locale. "1.234" is 1234 in pt-BR but 1.234 in English. Parsing
            // stops at the first character that fits no number, so "12abc" gives 12.
            return NumberFormat.getNumberInstance().parse(data.trim()).doubleValue();
        }
    }
}
