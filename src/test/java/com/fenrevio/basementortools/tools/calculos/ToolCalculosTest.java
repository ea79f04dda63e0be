/*
 * Checks the average number of payment days. The first input is a slash-separated terms string;
 * the second is a down-payment flag with an installment count and interval.
 */
package com.fenrevio.basementortools.tools.calculos;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenrevio.basementortools.constants.EnumConstantsSimNao;

import org.junit.jupiter.api.Test;

class ToolCalculosTest {

    @Test
    void averagePaymentDaysOfPaymentTerms() {
        // 30 + 60 + 90 = 180, and 180 over 3 terms gives 60.
        assertThat(ToolCalculos.calcularNrDiasMediosCondPag("30/60/90")).isEqualTo(60);
        assertThat(ToolCalculos.calcularNrDiasMediosCondPag("")).isZero();
        // 30 + 60 + 90 over 3 installments; with a down payment the count is 4
        assertThat(ToolCalculos.calcularNrDiasMediosCondPag(EnumConstantsSimNao.NAO, 3, 30)).isEqualTo(60);
        assertThat(ToolCalculos.calcularNrDiasMediosCondPag(EnumConstantsSimNao.SIM, 3, 30)).isEqualTo(45);
        // With a down payment, 30 + 60 = 90 is spread over 2 + 1 payments, giving 30.
        assertThat(ToolCalculos.calcularNrDiasMediosCondPag(EnumConstantsSimNao.SIM, 2, 30)).isEqualTo(30);
    }
}
