/*
 * Checks ToolMap's helpers for lists of maps: summing rows that share key columns, merging two
 * lists on an id, flattening nested lists, turning a bean into a map and adding into a running
 * total.
 */
package com.fenrevio.basementortools.tools.map;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ToolMapTest {

    /**
     * Builds a HashMap from alternating key and value arguments.
     */
    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        return r;
    }

    /**
     * Its getters become map keys, and getFilhos returns an empty list so the test can see that a
     * collection value is kept.
     */
    public static class Item {
        public String getCodigo() { return "A1"; }
        public Integer getQtd() { return 3; }
        public List<Item> getFilhos() { return new LinkedList<>(); }
    }

    @Test
    void mapsAreSummedMergedFlattenedAndBuiltFromBeans() throws Exception {
        // Rows from both lists that share a cfop are summed on valor and qtd: 10.0 + 2.5 = 12.5
        // and 1 + 2 = 3. 5405 stays alone, and rows come out in first-seen order.
        List<Map> somados = ToolMap.concatAndSumMaps(List.of(m("cfop", "5102", "valor", 10.0, "qtd", 1)),
                List.of(m("cfop", "5102", "valor", 2.5, "qtd", 2), m("cfop", "5405", "valor", 1.0, "qtd", 1)),
                new String[]{"cfop"}, new String[]{"valor", "qtd"});
        assertThat(somados).containsExactly(m("cfop", "5102", "valor", 12.5, "qtd", 3), m("cfop", "5405", "valor", 1.0, "qtd", 1));

        List<Map<String, Object>> unidos = ToolMap.merge(new LinkedList<>(List.of(m("id", 1, "a", "x"), m("id", 2, "a", "y"))),
                List.of(m("id", 2, "b", "z"), m("id", 3, "b", "w")), "id");
        // id 2 is merged from both lists, while ids 1 and 3 each appear once.
        assertThat(unidos).containsExactly(m("id", 1, "a", "x"), m("id", 2, "a", "y", "b", "z"), m("id", 3, "b", "w"));

        List<Map> planos = ToolMap.resumeMaps(List.of(m("nota", 1, "itens", List.of(m("item", "A"), m("item", "B")))));
        // Each item map receives the parent's plain values, giving one row per item.
        assertThat(planos).containsExactly(m("nota", 1, "item", "A"), m("nota", 1, "item", "B"));
        // the biggest list keeps its rows; the smaller one is merged into each of them
        planos = ToolMap.resumeMaps(List.of(m("nota", 1, "lotes", List.of(m("lote", "L1")),
                "itens", List.of(m("item", "A"), m("item", "B")))));
        assertThat(planos).containsExactly(m("nota", 1, "item", "A", "lote", "L1"), m("nota", 1, "item", "B", "lote", "L1"));

        // Only the three getters appear, so getClass is not turned into a key.
        assertThat(ToolMap.toMap(new Item())).isEqualTo(m("codigo", "A1", "qtd", 3, "filhos", List.of()));

        HashMap<Object, Number> totais = new HashMap<>();
        ToolMap.sumIt(totais, "k", 2);
        ToolMap.sumIt(totais, "k", 3.9);
        // The total stays an Integer: 2 plus 3.9 is stored as 5.
        assertThat(totais).containsEntry("k", 5);
    }
}
