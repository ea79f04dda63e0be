package com.fenrevio.basementortools.tools.barcode;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import lombok.Getter;

import org.apache.commons.validator.routines.checkdigit.EAN13CheckDigit;

public class ToolBarcode {

    /**
     * Verifica se o codigo de barras é de um produto pesavel. <br>
     * Exemplo de codigo: <br>
     * <code>2175401234589</code><br>
     * Formato: <br>
     * 2 - início <br>
     * 175401 - código do produto <br>
     * 23458 - valor do produto <br>
     * 9 - dígito verificador <br>
     *
     * @param barcode codigo de barras
     * @return verdadeiro caso se o codigo seja pesavel
     */
    public static boolean isCodigoPesavel(String barcode) {
        if (!ToolMethods.isStrWithData(barcode)) {
            return false;
        }
        // Only the leading "2" and the length are checked. The digits and the check digit are not.
        return barcode.startsWith("2") && barcode.length() == 13;
    }

    /**
     * Retorna o objeto {@link DadosPesoValor} para o respectivo codigo de barras
     * que possivelmente é pesavel.
     *
     * @param barcode codigo de barras
     * @return objeto contendo as informações de codigo de barras
     */
    public static DadosPesoValor getDados(String barcode) {
        // Non-weighable codes return quantity 1.0, with the product code equal to the whole
        // barcode.
        DadosPesoValor d = new DadosPesoValor();
        d.quantidadeValor = 1.0;
        d.codBarras = barcode;
        d.codProduto = barcode;
        if (!isCodigoPesavel(barcode)) {
            return d;
        }
        // For 2175401234589: product "175401", value "23458", read as 234.58. Leading zeros are
        // then stripped from the product.
        String codigo = barcode.substring(1, 7);
        String valor = barcode.substring(7, 12);
        String prefixo = valor.substring(0, 3);
        String sufixo = valor.substring(3, 5);
        // A non-digit in positions 7 to 11 throws NumberFormatException.
        Double valorConv = new Double(prefixo + "." + sufixo);
        d.codProduto = ToolString.removerZerosAEsquerda(codigo);
        d.quantidadeValor = valorConv;
        d.codigoPesavel = true;
        return d;
    }

    public static boolean isValEan13(String barcode) {
        EAN13CheckDigit e = new EAN13CheckDigit();
        // Checks the thirteenth digit as the EAN-13 check digit of the first twelve.
        return e.isValid(barcode);
    }

    @Getter
    public static class DadosPesoValor {

        private Double quantidadeValor;
        private String codProduto;
        private String codBarras;
        private boolean codigoPesavel = false;
    }
}
