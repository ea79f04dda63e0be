/*
 * Supplies the shared semicolon-delimited CSV format and a helper that keeps semicolons out of
 * field text.
 */
package com.fenrevio.smarttrib.dataexport.tools;

import org.apache.commons.csv.CSVFormat;

public class ToolCSV {
    public static CSVFormat getFormat() {
        return CSVFormat.Builder.create()
                .setDelimiter(";")
                .setSkipHeaderRecord(false)
                .build();
    }

    public static String removeSeparatorChar(String source) {
        if (source == null) {
            return source;
        }
        // For example, "A;B" becomes "A,B", and null is returned unchanged.
        return source.replace(";", ",");
    }
}
