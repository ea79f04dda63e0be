package com.fenrevio.basementortools.tools.number;

import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Random;

public class ToolNumber {

    /**
     * Returns a value from 0 up to the largest number with maxCasas digits, e.g. maxCasas 3 gives
     * 0..999. maxCasas above 9 overflows int parsing and throws; 0 makes an empty string and also
     * throws.
     */
    public static int getNrAleatorio(int maxCasas) {
        char[] temp = new char[maxCasas];
        for (int i = 0; i < maxCasas; i++) {
            temp[i] = '9';
        }
        Random r = new Random();
        return r.nextInt(new Integer(new String(temp)) + 1);
    }

    public static String getNrAleatorioStr(int maxCasas) {
        char[] temp = new char[maxCasas];
        for (int i = 0; i < maxCasas; i++) {
            temp[i] = '9';
        }
        Random r = new Random();
        Integer number = r.nextInt(new Integer(new String(temp)) + 1);
        // Left-pads with zeros so the result always has maxCasas characters, e.g. 7 with maxCasas
        // 3 becomes "007".
        return ToolString.completaZeros(number.toString(), maxCasas, true);
    }

    //21x2  16x3  15x4  20x5  19x6  18x7
    public static int getDigitoVerificadorMod11(String seqNumeros) {
        int[] aux = new int[seqNumeros.length()];
        int peso = 2;
        int total = 0;
        int dv = 0;
        for (int i = aux.length - 1; i >= 0; i--) {
            aux[i] = Integer.parseInt("" + seqNumeros.charAt(i));
            aux[i] = aux[i] * peso;
            peso++;
            if (peso > 9) {
                peso = 2;
            }
            total += aux[i];
        }
        // Example: "261533" weighted right to left gives 6+9+20+5+36+14 = 90, 90 % 11 = 2, 11 - 2
        // = 9; a result above 9 (10 or 11) becomes 0.
        dv = total % 11;
        dv = 11 - dv;
        if (dv > 9) {
            dv = 0;
        }
        return dv;
    }

    /**
     * Treats the last casasDecimais digits as the fraction, e.g. "12345" with 2 gives 123.45. Null
     * or empty gives 0.0.
     */
    public static Double asNumber(String numberSTR, int casasDecimais) {
        if ((numberSTR == null) || (numberSTR.length() == 0)) {
            return 0.0;
        }
        // Non-digit characters are stripped in both branches; a string no longer than casasDecimais
        // is all fraction, e.g. "5" with 2 gives 0.05.
        if (numberSTR.length() > casasDecimais) {
            numberSTR = ToolString.onlyNumbers(numberSTR);
            String sufix = numberSTR.substring(numberSTR.length() - casasDecimais, numberSTR.length());
            // The prefix is everything before the last casasDecimais digits.
            String prefix = numberSTR.substring(0, numberSTR.subSequence(0, numberSTR.length() - casasDecimais).length());
            return Double.valueOf(prefix + "." + sufix);
        } else {
            return Double.valueOf(ToolString.onlyNumbers(numberSTR)) / Math.pow(10, casasDecimais);
        }
    }

    /**
     * Metodo que calcula a % entre os 2 numeros.
     *
     * Se um for null ele sera tratado como zero. dec
     *
     *
     * @param valor1 => Valor a ser coberto em %.
     * @param valor2 => Valor total
     * @return %
     */
    public static Double calcPercentual(Number valor1, Number valor2) {
        return calcPercentual(valor1, valor2, 2);
    }

    /**
     * Metodo que calcula a % entre os 2 numeros.
     *
     * Se um for null ele sera tratado como zero. dec
     *
     *
     * @param valor1 => Valor a ser coberto em %.
     * @param valor2 => Valor total
     * @return %
     */
    public static Double calcPercentual(Double valor1, Double valor2) {
        return calcPercentual(valor1, valor2, 2);
    }

    public static Double calcDifPercentual(Double valorInicial, Double valorFinal) {
        return calcDifPercentual(valorInicial, valorFinal, 2);
    }

    public static Double calcDifPercentual(Number valorInicial, Number valorFinal) {
        return calcDifPercentual(valorInicial, valorFinal, 2);
    }

    //CAlcula a diferenca percentual entre os 2 valores,
    //ex: 1 - 1.5 = 50
    public static Double calcDifPercentual(Number valorInicial, Number valorFinal, int casasDec) {
        valorInicial = valorInicial == null ? Double.valueOf(0.0) : valorInicial;
        valorFinal = valorFinal == null ? Double.valueOf(0.0) : valorFinal;
        valorInicial = ToolFormatter.arrredondarNumero(valorInicial.doubleValue(), casasDec);
        valorFinal = ToolFormatter.arrredondarNumero(valorFinal.doubleValue(), casasDec);
        if (valorInicial.doubleValue() != 0) {
            return ToolFormatter.arrredondarNumero(((valorFinal.doubleValue() / valorInicial.doubleValue()) - 1) * 100, casasDec);
        } else {
            // From zero to zero there is no change.
            return valorFinal.doubleValue() == 0 ? 0.0 : 100.0;
        }
    }

    /**
     * Returns valor1 as a percentage of valor2, e.g. 25 of 200 gives 12.5. A zero total returns
     * 100, and null counts as zero.
     */
    public static Double calcPercentual(Number valor1, Number valor2, int casasDec) {
        valor1 = valor1 == null ? Double.valueOf(0.0) : valor1;
        valor2 = valor2 == null ? Double.valueOf(0.0) : valor2;
        valor1 = ToolFormatter.arrredondarNumero(valor1.doubleValue(), casasDec);
        valor2 = ToolFormatter.arrredondarNumero(valor2.doubleValue(), casasDec);
        if (valor2.doubleValue() != 0) {
            return ToolFormatter.arrredondarNumero((valor1.doubleValue() / valor2.doubleValue() * 100), casasDec);
        } else {
            return 100.0;
        }
    }

    /**
     * True when the growth from start to end, in percent rounded to 2 places, exceeds the
     * tolerance. Nulls count as zero.
     */
    public static boolean isGreatePerc(Double valorInicial, Double valorFinal, Double tolerancia) {
        if (valorInicial == null)
            valorInicial = 0d;
        if (valorFinal == null)
            valorFinal = 0d;
        if (tolerancia == null)
            tolerancia = 0d;

        double dif = calcDifPercentual(valorInicial, valorFinal);
        return dif > tolerancia;
    }

    /**
     * After rounding, the fractional part is raised so its last casasDec digits become a multiple
     * of fracao. Example: 1.23 with 2 places and fracao 5 gives rest 23 % 5 = 3, adds 2/100, and
     * returns 1.25. An exact multiple is kept, so 1.25 stays 1.25.
     */
    public static Double arredondarNumero(Double numero, Integer casasDec, Integer fracao) {
        if (numero == null) {
            return null;
        }
        if (casasDec == null) {
            return numero;
        }
        numero = ToolFormatter.arrredondarNumero(numero, casasDec);
        if ((fracao == null) || (fracao == 0)) {
            return numero;
        }
        Integer inteiro = numero.intValue();
        // The fraction is rounded again to drop the binary error left by the subtraction before
        // scaling.
        Double dec = ToolFormatter.arrredondarNumero(numero - inteiro, casasDec);
        Double resto = (double) Math.round(dec * Math.pow(10, casasDec));
        resto = resto % fracao;
        Double dif = (fracao - resto) % fracao;
        dif = dif / Math.pow(10, casasDec);
        return inteiro + (dec + dif);
    }

    public static double calcDif(Double firstNumber, Double secondNumber, int casasDec) {
        firstNumber = firstNumber != null ? firstNumber : 0;
        secondNumber = secondNumber != null ? secondNumber : 0;
        return ToolFormatter.arrredondarNumero(firstNumber - secondNumber, casasDec);
    }

    public static Double asZeroIfNull(Double numero) {
        if (numero == null) {
            numero = 0d;
        }
        return numero;
    }

    /**
     * Null becomes 0. Non-null values are narrowed by shortValue, so out-of-range numbers wrap.
     */
    public static short asZeroIfNullShort(Number numero) {
        if (numero == null) {
            numero = 0d;
        }
        return numero.shortValue();
    }

    public static int asZeroIfNullSInt(Number numero) {
        if (numero == null) {
            numero = 0d;
        }
        return numero.intValue();
    }

    public static long asZeroIfNullSLong(Number numero) {
        if (numero == null) {
            numero = 0d;
        }
        return numero.longValue();
    }

}
