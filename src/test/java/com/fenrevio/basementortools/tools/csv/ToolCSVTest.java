/*
 * Checks that ToolCSV writes a list of maps as semicolon-separated CSV, both to a String and to a
 * file, with a header row made of the keys.
 */
package com.fenrevio.basementortools.tools.csv;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ToolCSVTest {

    /**
     * LinkedHashMap keeps insertion order, which fixes the column order nome, cidade, idade.
     */
    private static List<Map> dados() {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("nome", "Ana");
        // The value contains the separator, so it is written inside double quotes.
        a.put("cidade", "Sao Paulo; SP");
        a.put("idade", 30);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("nome", "Bia");
        // A null value becomes an empty field, giving "Bia;;41".
        b.put("cidade", null);
        b.put("idade", 41);
        return List.of(a, b);
    }

    @Test
    void writesMapsAsSemicolonCsvString() throws Exception {
        String csv = ToolCSV.toCSVStr(dados());

        // \R matches any line break, so the check does not depend on the line ending written.
        assertThat(csv.split("\\R")).containsExactly("nome;cidade;idade", "Ana;\"Sao Paulo; SP\";30", "Bia;;41");
    }

    @Test
    void writesMapsAsSemicolonCsvFile() throws Exception {
        File f = ToolCSV.toCSV(dados());
        try {
            assertThat(Files.readAllLines(f.toPath(), Charset.defaultCharset()))
                    .containsExactly("nome;cidade;idade", "Ana;\"Sao Paulo; SP\";30", "Bia;;41");
        } finally {
            // The file is removed in finally even when an assertion fails.
            f.delete();
        }
    }
}
