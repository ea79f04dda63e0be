/*
 * Checks Brazilian document masks (CPF, CNPJ and state IE chosen by state code), number rounding,
 * padding and formatting, XML text cleaning, and dates and amounts written out in Portuguese
 * words.
 */
package com.fenrevio.basementortools.tools.formatter;

import static org.assertj.core.api.Assertions.assertThat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class ToolFormatterTest {

    @Test
    void cpfCnpjAndIeTakeTheirMasksAndAnInvalidCpfIsRefused() {
        assertThat(ToolFormatter.formatCNPJCPF("11144477735")).isEqualTo("111.444.777-35");
        assertThat(ToolFormatter.formatCNPJCPF("11.222.333/0001-81")).isEqualTo("11.222.333/0001-81");
        // Only the last check digit differs from 11144477735, and this CPF is refused with null.
        assertThat(ToolFormatter.formatCNPJCPF("11144477736")).isNull();

        assertThat(ToolFormatter.formatIE("SP", "110042490114")).isEqualTo("110.042.490.114");
        // Input that already has punctuation is accepted, and the mask depends on the state code;
        // an unknown code gives null.
        assertThat(ToolFormatter.formatIE("MG", "062.307.904-0081")).isEqualTo("062.307.904/0081");
        assertThat(ToolFormatter.formatIE("RS", "2243658792")).isEqualTo("224/3658792");
        assertThat(ToolFormatter.formatIE("XX", "110042490114")).isNull();
    }

    @Test
    void numbersAreRoundedPaddedFormattedAndWrittenInWords() {
        Locale antes = Locale.getDefault();
        // formataNumero uses the default locale, so the test fixes it to US for the separators and
        // restores it in finally for the other tests.
        Locale.setDefault(Locale.US);
        try {
            assertThat(ToolFormatter.formataNumero(5, 2, 3)).isEqualTo("005.00");
            assertThat(ToolFormatter.formataNumero(1234.567, 2)).isEqualTo("1,234.57");
        } finally {
            Locale.setDefault(antes);
        }
        assertThat(ToolFormatter.formatarNumero(Locale.ENGLISH, 3.14159f, 2)).isEqualTo("3.14");
        // Both ties are expected to land on the even digit, 8 and 6.
        assertThat(ToolFormatter.arrredondarNumero(2.675, 2)).isEqualTo(2.68);
        assertThat(ToolFormatter.arrredondarNumero(2.665, 2)).isEqualTo(2.66);
        assertThat(ToolFormatter.arrredondarNumero(2.661, 1, RoundingMode.UP.ordinal())).isEqualTo(2.7);
        assertThat(ToolFormatter.arrredondarNumeroBigDecimal(1.005, 2, RoundingMode.UNNECESSARY.ordinal())).isEqualTo(new BigDecimal("1.01"));
        // A negative value is expected to go down, from -1.239 to -1.24, while 1.23456 to three
        // places is cut to 1.234.
        assertThat(ToolFormatter.truncarValor(-1.239f, 2)).isEqualTo(-1.24f);
        assertThat(ToolFormatter.truncarValor(1.23456d, 3)).isEqualTo(1.234);
        // NaN is expected to round to 0.0 and not stay NaN.
        assertThat(ToolFormatter.arrredondarNumero(Double.NaN, 2)).isEqualTo(0.0);

        assertThat(ToolFormatter.completaZerosEsquerda("42", 5)).isEqualTo("00042");
        assertThat(ToolFormatter.completaZerosDireita("42", 5)).isEqualTo("42000");
        // Accents are dropped, the ampersand is removed, runs of spaces collapse to one and the
        // ends are trimmed.
        assertThat(ToolFormatter.clearStringXml("  Ação & Cia  ")).isEqualTo("Acao Cia");
        assertThat(ToolFormatter.clearStringNumberXml("12.345-6")).isEqualTo("123456");

        // GregorianCalendar months count from 0, so 2 is March.
        assertThat(ToolFormatter.dataPorExtenso(new GregorianCalendar(2024, 2, 5).getTime())).isEqualTo("5 de março de 2024");
        assertThat(ToolFormatter.numeroPorExtensoReais(1234.56)).isEqualTo("mil duzentos e trinta e quatro reais e cinquenta e seis centavos");
        assertThat(ToolFormatter.numeroPorExtensoReais(2000000)).isEqualTo("dois milhões de reais");
        assertThat(ToolFormatter.numeroPorExtensoReais(1.01)).isEqualTo("um real e um centavo");
        assertThat(ToolFormatter.numeroPorExtenso(12.05)).isEqualTo("doze vírgula zero cinco");
        assertThat(ToolFormatter.numeroPorExtenso(1100)).isEqualTo("mil e cem");
    }
}
