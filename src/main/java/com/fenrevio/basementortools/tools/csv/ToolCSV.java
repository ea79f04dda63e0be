/*
 * Turns a list of maps into semicolon-delimited CSV, either written to a new temporary file or
 * returned as a string. Both public entry points wrap their target in a CsvWriter and pass it to
 * writeData, which writes a header row from the first map's keys and then one record per map. Any
 * IOException is logged and rethrown as ExceptionIO.
 */
package com.fenrevio.basementortools.tools.csv;

import com.csvreader.CsvWriter;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.file.ToolFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ToolCSV {

    public static File toCSV(List<Map> data) throws ExceptionIO {
        try {
            File f = ToolFile.createTempFile("data_file", ".csv");
            // Encodes with the platform default charset, so the bytes in the file depend on the
            // JVM's settings.
            CsvWriter writer = new CsvWriter(new FileOutputStream(f), ';', Charset.defaultCharset());
            writeData(data, writer);
            return f;
        } catch (IOException ex) {
            TLogger.get(ToolCSV.class).error(ex);
            throw new ExceptionIO(ex);
        }
    }

    public static String toCSVStr(List<Map> data) throws ExceptionIO {
        try {
            StringWriter sw = new StringWriter();
            CsvWriter writer = new CsvWriter(sw, ';');
            writeData(data, writer);
            return sw.toString();
        } catch (IOException ex) {
            TLogger.get(ToolCSV.class).error(ex);
            throw new ExceptionIO(ex);
        }
    }

    /**
     * Columns follow each map's own iteration order, and only the first map shapes the header, so
     * later maps are not matched to it by key. For example, [{a=1,b=null},{a=2,b=3}] in insertion
     * order gives the records a,b then 1,"" then 2,3. An empty list writes no rows but still
     * flushes and closes the writer.
     */
    private static void writeData(List<Map> data, CsvWriter writer) throws IOException {
        String[] header = null;
        for (Map map : data) {
            if (header == null) {
                header = new String[map.keySet().size()];
                int i = 0;
                for (Object obj : map.keySet()) {
                    header[i] = (obj == null ? "" : String.valueOf(obj));
                    i++;
                }
                writer.writeRecord(header);
            }
            Collection values = map.values();
            int i = 0;
            String[] record = new String[values.size()];
            for (Object obj : values) {
                record[i] = (obj == null ? "" : String.valueOf(obj));
                i++;
            }
            writer.writeRecord(record);
        }
        writer.flush();
        writer.close();
    }
}
