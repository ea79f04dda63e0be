/*
 * Evaluates expressions whose variables are supplied as strings, using functions with Portuguese
 * names, and checks that a syntax error surfaces as ExceptionJEPParser.
 */
package com.fenrevio.basementortools.tools.jep;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.fenrevio.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;

import java.util.Map;

import org.junit.jupiter.api.Test;

class ToolJepExpressionParserTest {

    @Test
    void evaluatesWithVariablesAndPortugueseFunctions() throws Exception {
        Map<String, String> v = Map.of("base", "1234.5", "baseST", "100", "aliq", "18");
        // 1234.5 * 18 / 100 is 222.21, which stays the same at two places.
        assertThat(ToolJepExpressionParser.evaluate("arredondar(base * aliq / 100, 2)", v)).isEqualTo(222.21);
        // teto(2.1) gives 3 and piso(2.9) gives 2, so 100 + 3 + 2 + 1 = 106.
        assertThat(ToolJepExpressionParser.evaluate("baseST + teto(2.1) + piso(2.9) + abs(-1)", v)).isEqualTo(106.0);
        assertThat(ToolJepExpressionParser.evaluate("if(aliq > 10, 1, 2)", v)).isEqualTo(1.0);
        assertThatThrownBy(() -> ToolJepExpressionParser.evaluate("base * (", v)).isInstanceOf(ExceptionJEPParser.class);
    }
}
