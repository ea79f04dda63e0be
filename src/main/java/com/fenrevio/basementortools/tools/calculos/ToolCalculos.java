package com.fenrevio.basementortools.tools.calculos;

import com.fenrevio.basementortools.constants.EnumConstantsSimNao;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

public class ToolCalculos {

    /**
     * Efetua o cálculo do número médio de dias para o pagamento ou vencimento
     * conforme a condição de pagamento definida.
     *
     * @param efetuaEntrada efetua entrada
     */
    public static int calcularNrDiasMediosCondPag(EnumConstantsSimNao efetuaEntrada, int nrParcelas, int diasEntreVencimento) {
        int nrDiasMedios = 0;

        // Para condições de pagamento com até 2 parcelas e entrada, o nr de dias medios é o proprio intervalo entre vencimentos:
        if (ToolMethods.isEquals(efetuaEntrada, EnumConstantsSimNao.SIM) && nrParcelas <= 2) {
            // With a down payment, one or two installments return the interval unchanged.
            return diasEntreVencimento;
        }

        // Sums interval times installment number. For 3 installments of 30 days: 30+60+90 = 180.
        for (int i = 1; i <= nrParcelas; i++) {
            nrDiasMedios = nrDiasMedios + (diasEntreVencimento * i);
        }

        // Verifica o total de itens:
        int size = nrParcelas;
        // A zero or negative count skips the loop, so the sum is 0 and the result is 0.
        if (size <= 0) {
            // Se não tiver parcelas, considera 1, para não dividir por zero:
            size = 1;
        }
        if (ToolMethods.isEquals(efetuaEntrada, EnumConstantsSimNao.SIM)) {
            // Acrescenta o dia do vencimento da entrada no nr total de itens.
            size += 1;
        }

        // Integer division truncates. 180/3 = 60 without a down payment, 180/4 = 45 with one.
        return nrDiasMedios / size;
    }

    public static int calcularNrDiasMediosCondPag(String parcelas) {
        if (parcelas == null || parcelas.isEmpty()) {
            return 0;
        }
        int nrDiasMedios = 0;

        Integer[] parc = ToolString.splitStringAsInteger(parcelas);
        for (Integer o : parc) {
            nrDiasMedios += o;
        }

        // Verifica o total de itens:
        int size = parc.length;
        // Plain mean of the given days, truncated. For 30, 60 and 90 it is 60.
        return (nrDiasMedios / ((size > 0) ? size : 1));
    }

}
