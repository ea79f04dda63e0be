/*
 * Checks modulo-11 check digits, percentages, rounding to a step and parsing digits as a number
 * with fixed decimals.
 */
package com.fenrevio.basementortools.tools.number;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.within;

import org.junit.jupiter.api.Test;

class ToolNumberTest {

    @Test
    void checkDigitPercentagesAndRounding() {
        // 3*2 + 3*3 + 5*4 + 1*5 + 6*6 + 2*7 = 90; 90 % 11 = 2; 11 - 2 = 9
        assertThat(ToolNumber.getDigitoVerificadorMod11("261533")).isEqualTo(9);
        // 6*2 = 12; 12 % 11 = 1; 11 - 1 = 10 is above 9, so 0
        assertThat(ToolNumber.getDigitoVerificadorMod11("6")).isEqualTo(0);

        assertThat(ToolNumber.calcPercentual(25, 200)).isEqualTo(12.5);
        // A zero total is expected to give 100 instead of dividing by zero.
        assertThat(ToolNumber.calcPercentual(1, 0)).isEqualTo(100.0);
        // (1.5 - 1.0) / 1.0 is 50 percent. Going from 100 to 110 is a 10 percent rise, above the 5
        // percent limit.
        assertThat(ToolNumber.calcDifPercentual(1.0, 1.5)).isEqualTo(50.0);
        assertThat(ToolNumber.isGreatePerc(100.0, 110.0, 5.0)).isTrue();
        assertThat(ToolNumber.isGreatePerc(0.0, 0.0, 5.0)).isFalse();

        // With 2 places and 5, 1.23 goes up to 1.25, while 7.00 and 1.15, already multiples of
        // 0.05, stay as they are.
        assertThat(ToolNumber.arredondarNumero(1.23, 2, 5)).isCloseTo(1.25, within(1e-9));
        assertThat(ToolNumber.arredondarNumero(7.00, 2, 5)).isCloseTo(7.00, within(1e-9));
        assertThat(ToolNumber.arredondarNumero(1.15, 2, 5)).isCloseTo(1.15, within(1e-9));
        // The last two digits become the fraction, and a short input such as 5 gives 0.05.
        assertThat(ToolNumber.asNumber("12345", 2)).isEqualTo(123.45);
        assertThat(ToolNumber.asNumber("5", 2)).isEqualTo(0.05);
        assertThat(ToolNumber.calcDif(10.0, 3.333, 2)).isEqualTo(6.67);
        assertThat(ToolNumber.getNrAleatorioStr(4)).hasSize(4).containsOnlyDigits();
    }
}
