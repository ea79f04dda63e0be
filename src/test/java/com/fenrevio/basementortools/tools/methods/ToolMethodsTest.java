/*
 * Checks small helpers: equality between numbers and between several values, null defaults, array
 * search, ranges, joining, checking ID lists and splitting lists.
 */
package com.fenrevio.basementortools.tools.methods;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;

import org.junit.jupiter.api.Test;

class ToolMethodsTest {

    @Test
    void nullAndEqualityHelpersAndListSplit() {
        assertThat(ToolMethods.isEqualsNumber(1, 1.0)).isTrue();
        // At two decimals both values are 1.00, so they count as equal.
        assertThat(ToolMethods.isEqualsNumber(1.001, 1.004, 2)).isTrue();
        assertThat(ToolMethods.isEqualsNumber(null, 0)).isFalse();
        assertThat(ToolMethods.isEquals("a", "a", "a")).isTrue();
        assertThat(ToolMethods.isEquals("a", "a", "b")).isFalse();
        // A null first value fails even though the other values match.
        assertThat(ToolMethods.isEquals(null, "a", "a")).isFalse();
        assertThat(ToolMethods.isAnyEquals("a", "b", "a")).isTrue();
        assertThat(ToolMethods.containsInArray(new String[]{"Abc", "x"}, "aBC", true)).isTrue();
        assertThat(ToolMethods.containsInArray(new String[]{"Abc", "x"}, "aBC", false)).isFalse();
        // Zero counts as no data.
        assertThat(ToolMethods.isWithData(0)).isFalse();
        assertThat(ToolMethods.isNulThen0(null)).isEqualTo(0.0);
        assertThat(ToolMethods.emptyIfNull(null)).isEmpty();
        assertThat(ToolMethods.isBetween(5, 1, 10)).isTrue();
        assertThat(ToolMethods.toString(List.of(1, 2, 3), ";")).isEqualTo("1;2;3");
        // Only digits separated by commas pass, and a semicolon fails.
        assertThat(ToolMethods.validarFormadoDeIDsInformado("1,22,3")).isTrue();
        assertThat(ToolMethods.validarFormadoDeIDsInformado("1;2")).isFalse();

        // Seven items in parts of three give parts of 3, 3 and 1, and a list the size of one part
        // stays whole.
        List[] partes = ToolMethods.splitList(List.of(1, 2, 3, 4, 5, 6, 7), 3);
        assertThat(partes).containsExactly(List.of(1, 2, 3), List.of(4, 5, 6), List.of(7));
        assertThat(ToolMethods.splitList(List.of(1, 2), 2)).containsExactly(List.of(1, 2));
    }
}
