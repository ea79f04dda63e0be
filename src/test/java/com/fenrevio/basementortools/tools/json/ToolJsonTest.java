/*
 * Round-trips a plain bean that has a date and a decimal through JSON text and through a file, as
 * one object, as a list and as a generic map.
 */
package com.fenrevio.basementortools.tools.json;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToolJsonTest {

    /**
     * The fields are public and have no getters or setters, so the round trip works only if the
     * mapper reads and writes the fields directly.
     */
    public static class Nota {
        public String emitente;
        public LocalDate emissao;
        public BigDecimal valor;
    }

    @Test
    void objectsListsAndMapsGoToJsonAndBack(@TempDir File dir) throws Exception {
        Nota n = new Nota();
        n.emitente = "Padaria São João";
        n.emissao = LocalDate.of(2024, 3, 5);
        n.valor = new BigDecimal("10.50");

        String json = ToolJson.toJson(n);
        // Non-ASCII characters are expected as backslash-u escapes with upper-case hex digits.
        assertThat(json).contains("S\\u00E3o");
        Nota back = ToolJson.readJson(json, Nota.class);
        assertThat(back.emitente).isEqualTo("Padaria São João");
        assertThat(back.emissao).isEqualTo(LocalDate.of(2024, 3, 5));
        // The value is compared numerically, because 10.50 may come back with a different scale.
        assertThat(back.valor).isEqualByComparingTo("10.5");

        File f = new File(dir, "notas.json");
        ToolJson.toJson(List.of(n, n), f);
        List<Nota> lista = ToolJson.readJsonList(f, Nota.class);
        assertThat(lista).hasSize(2).allMatch(x -> x.emissao.getDayOfMonth() == 5);
        assertThat(ToolJson.readJsonList(ToolJson.toJsonList(List.of(n), Nota.class), Nota.class)).singleElement()
                .satisfies(x -> assertThat(x.emitente).isEqualTo("Padaria São João"));

        Map<String, Object> map = ToolJson.readJsonAsMap("{\"a\":1,\"b\":[\"x\"]}");
        // Untyped numbers come back as Integer and arrays come back as List.
        assertThat(map).containsEntry("a", 1).containsEntry("b", List.of("x"));
        // Output keeps the key order and is compact, with no spaces.
        assertThat(ToolJson.toJsonOneObject(map)).isEqualTo("{\"a\":1,\"b\":[\"x\"]}");
    }
}
