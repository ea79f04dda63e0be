package com.fenrevio.basementortools.tools.dadosextenso;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Dates and numbers written out in Portuguese words. Null input gives an empty string.
 */
public class ToolDadosExtenso {

    private static final Locale PT_BR = new Locale("pt", "BR");

    /**
     * Indexed directly for 0 to 19, which have their own words. Index 0 is said only when the
     * whole number is zero.
     */
    private static final String[] UNIDADES = {"zero", "um", "dois", "tr\u00eas", "quatro", "cinco", "seis", "sete", "oito", "nove",
        "dez", "onze", "doze", "treze", "quatorze", "quinze", "dezesseis", "dezessete", "dezoito", "dezenove"};
    /**
     * Indexed by the tens digit. The first two slots are unused because 0 to 19 come from
     * UNIDADES.
     */
    private static final String[] DEZENAS = {"", "", "vinte", "trinta", "quarenta", "cinquenta", "sessenta", "setenta", "oitenta", "noventa"};
    /**
     * Indexed by the hundreds digit. "cento" covers 101 to 199; exactly 100 is "cem" in
     * centenaPorExtenso.
     */
    private static final String[] CENTENAS = {"", "cento", "duzentos", "trezentos", "quatrocentos", "quinhentos", "seiscentos",
        "setecentos", "oitocentos", "novecentos"};
    /**
     * Group names (singular, plural) for 10^3, 10^6, 10^9...; "mil" has no plural and is said
     * without "um".
     */
    private static final String[][] GRUPOS = {{"", ""}, {"mil", "mil"}, {"milh\u00e3o", "milh\u00f5es"}, {"bilh\u00e3o", "bilh\u00f5es"},
        {"trilh\u00e3o", "trilh\u00f5es"}, {"quatrilh\u00e3o", "quatrilh\u00f5es"}, {"quintilh\u00e3o", "quintilh\u00f5es"}};

    private static final BigInteger MIL = BigInteger.valueOf(1000);
    private static final BigInteger MILHAO = BigInteger.valueOf(1000000);

    /**
     * Example: "5 de mar\u00e7o de 2024".
     */
    public static String dataPorExtenso(Date data) {
        if (data == null) {
            return "";
        }
        // A new SimpleDateFormat per call, since instances are not thread-safe. PT_BR gives the
        // Portuguese month names.
        return new SimpleDateFormat("d 'de' MMMM 'de' yyyy", PT_BR).format(data);
    }

    /**
     * Only the month and the year. Example: "mar\u00e7o de 2024".
     */
    public static String dataPorExtensoSomenteMes(Date data) {
        if (data == null) {
            return "";
        }
        return new SimpleDateFormat("MMMM 'de' yyyy", PT_BR).format(data);
    }

    /**
     * The integer part in words and, when there is one, the decimal part read as a number after
     * "v\u00edrgula", its leading zeros read one by one: 12.05 gives "doze v\u00edrgula zero cinco".
     * NaN and infinities give an empty string.
     */
    public static String numeroPorExtenso(Number num) {
        BigDecimal v = toBigDecimal(num);
        if (v == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // The sign is written and removed first, so everything below sees only non-negative
        // values.
        if (v.signum() < 0) {
            sb.append("menos ");
            v = v.negate();
        }
        // Stripping trailing zeros makes 12.50 read "doze vírgula cinco", not "cinquenta", and
        // gives 1.00 no decimal part. 100 becomes 1E+2 (negative scale), but toBigInteger still
        // yields 100.
        v = v.stripTrailingZeros();
        BigInteger inteiro = v.toBigInteger();
        sb.append(inteiroPorExtenso(inteiro));
        if (v.scale() > 0) {
            // toPlainString avoids exponent notation, so the text after '.' is the literal decimal
            // digits.
            String decimais = v.toPlainString().substring(v.toPlainString().indexOf('.') + 1);
            sb.append(" v\u00edrgula");
            int i = 0;
            // Stops one short of the end so at least one digit is left for the BigInteger. For
            // 12.05, "05" gives one "zero" and then "cinco".
            while (i < decimais.length() - 1 && decimais.charAt(i) == '0') {
                sb.append(" zero");
                i++;
            }
            sb.append(' ').append(inteiroPorExtenso(new BigInteger(decimais.substring(i))));
        }
        return sb.toString();
    }

    /**
     * An amount of money, rounded to cents: 1234.56 gives "mil duzentos e trinta e quatro reais e
     * cinquenta e seis centavos"; 1 gives "um real"; 0.5 gives "cinquenta centavos"; whole millions
     * take "de reais" ("um milh\u00e3o de reais").
     */
    public static String numeroPorExtensoReais(Number num) {
        BigDecimal v = toBigDecimal(num);
        if (v == null) {
            return "";
        }
        // Rounded to cents before the sign is read: -0.004 becomes 0.00 and reads "zero reais"
        // without "menos", and 0.005 becomes "um centavo".
        v = v.setScale(2, RoundingMode.HALF_UP);
        String sinal = "";
        if (v.signum() < 0) {
            sinal = "menos ";
            v = v.negate();
        }
        BigInteger reais = v.toBigInteger();
        // The two decimal digits as an int: 1234.56 gives reais 1234 and centavos 56.
        int centavos = v.subtract(new BigDecimal(reais)).movePointRight(2).intValue();
        if (reais.signum() == 0 && centavos == 0) {
            return "zero reais";
        }
        StringBuilder sb = new StringBuilder(sinal);
        if (reais.signum() > 0) {
            sb.append(inteiroPorExtenso(reais));
            if (reais.equals(BigInteger.ONE)) {
                sb.append(" real");
            } else if (reais.compareTo(MILHAO) >= 0 && reais.mod(MILHAO).signum() == 0) {
                sb.append(" de reais");
            } else {
                sb.append(" reais");
            }
        }
        if (centavos > 0) {
            if (reais.signum() > 0) {
                sb.append(" e ");
            }
            sb.append(inteiroPorExtenso(BigInteger.valueOf(centavos))).append(centavos == 1 ? " centavo" : " centavos");
        }
        return sb.toString();
    }

    private static BigDecimal toBigDecimal(Number num) {
        if (num == null) {
            return null;
        }
        if (num instanceof BigDecimal) {
            return (BigDecimal) num;
        }
        if (num instanceof BigInteger) {
            return new BigDecimal((BigInteger) num);
        }
        // Double.toString would give "NaN" or "Infinity", which the BigDecimal constructor
        // rejects, so these return null and the caller writes empty text.
        if ((num instanceof Double || num instanceof Float) && (Double.isNaN(num.doubleValue()) || Double.isInfinite(num.doubleValue()))) {
            return null;
        }
        // Going through toString keeps a Double 0.1 as 0.1 rather than its binary expansion.
        // Exponent forms such as "1.0E10" are accepted.
        return new BigDecimal(num.toString());
    }

    /**
     * Splits into groups of three digits; each non-zero group is said with its scale name. The
     * last group is joined with "e" when it is below one hundred or a whole hundred ("mil e
     * duzentos", "mil duzentos e trinta e quatro").
     */
    private static String inteiroPorExtenso(BigInteger n) {
        if (n.signum() == 0) {
            return UNIDADES[0];
        }
        List<Integer> grupos = new LinkedList<>();
        while (n.signum() > 0) {
            // Groups are stored most significant first: 1234567 gives [1, 234, 567].
            grupos.add(0, n.mod(MIL).intValue());
            n = n.divide(MIL);
        }
        // GRUPOS names up to seven groups, so values from 10^21 on raise IllegalArgumentException.
        if (grupos.size() > GRUPOS.length) {
            throw new IllegalArgumentException("N\u00famero grande demais para escrever por extenso");
        }
        List<String> partes = new LinkedList<>();
        int ultimo = -1;
        for (int i = 0; i < grupos.size(); i++) {
            int g = grupos.get(i);
            if (g == 0) {
                continue;
            }
            int escala = grupos.size() - 1 - i;
            String texto;
            if (escala == 0) {
                texto = centenaPorExtenso(g);
            } else if (escala == 1) {
                // One thousand is "mil", not "um mil"; 2000 is "dois mil".
                texto = g == 1 ? GRUPOS[1][0] : centenaPorExtenso(g) + " " + GRUPOS[1][1];
            } else {
                // Singular only when the group is exactly 1: "um milhão", but "dois milhões" and
                // "duzentos milhões".
                texto = centenaPorExtenso(g) + " " + GRUPOS[escala][g == 1 ? 0 : 1];
            }
            partes.add(texto);
            // Holds the last non-zero group, which decides whether the final join uses "e".
            ultimo = g;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < partes.size(); i++) {
            if (i > 0) {
                boolean ultimaParte = i == partes.size() - 1;
                // 1200 gives "mil e duzentos", 1000005 gives "um milhão e cinco", and 1234 gives
                // "mil duzentos e trinta e quatro".
                sb.append(ultimaParte && (ultimo < 100 || ultimo % 100 == 0) ? " e " : " ");
            }
            sb.append(partes.get(i));
        }
        return sb.toString();
    }

    private static String centenaPorExtenso(int n) {
        // 100 alone is "cem". 101 to 199 use "cento", so 123 gives "cento e vinte e três".
        if (n == 100) {
            return "cem";
        }
        List<String> partes = new LinkedList<>();
        if (n >= 100) {
            partes.add(CENTENAS[n / 100]);
        }
        int resto = n % 100;
        if (resto >= 20) {
            partes.add(DEZENAS[resto / 10]);
            if (resto % 10 > 0) {
                partes.add(UNIDADES[resto % 10]);
            }
        } else if (resto > 0) {
            partes.add(UNIDADES[resto]);
        }
        // Words within a group are joined with "e": 45 gives "quarenta e cinco", and 305 gives
        // "trezentos e cinco".
        return String.join(" e ", partes);
    }
}
