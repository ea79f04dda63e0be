/*
 * Checks that getDados splits a weighed-product EAN-13 into a product code and a value, and passes
 * a plain EAN-13 through whole. It also checks that isValEan13 rejects a wrong check digit.
 */
package com.fenrevio.basementortools.tools.barcode;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class ToolBarcodeTest {

    @Test
    void weighedProductEan13IsParsedAndItsCheckDigitChecked() {
        // 2 | 017540 product | 234.58 value | 9 check digit
        ToolBarcode.DadosPesoValor d = ToolBarcode.getDados("2017540234589");
        // The leading zero of the six-digit product field is dropped, leaving 17540.
        assertThat(d.getCodProduto()).isEqualTo("17540");
        assertThat(d.getQuantidadeValor()).isEqualTo(234.58);
        assertThat(d.isCodigoPesavel()).isTrue();
        assertThat(ToolBarcode.isValEan13("2017540234589")).isTrue();
        // The same digits with only the last one changed, so the check digit no longer matches.
        assertThat(ToolBarcode.isValEan13("2017540234588")).isFalse();

        // A code that is not weighed keeps its full text as the product and counts as quantity 1.
        ToolBarcode.DadosPesoValor comum = ToolBarcode.getDados("7891000100103");
        assertThat(comum.getCodProduto()).isEqualTo("7891000100103");
        assertThat(comum.getQuantidadeValor()).isEqualTo(1.0);
        assertThat(comum.isCodigoPesavel()).isFalse();
    }
}
