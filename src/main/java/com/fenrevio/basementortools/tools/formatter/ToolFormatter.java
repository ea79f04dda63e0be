/*
 * Static helpers that turn numbers, dates, state registration codes and free text into display or
 * export strings. Number formatting uses java.text formatters. The rounding methods call
 * commons-math Precision.round and pass the rounding mode as an int equal to a RoundingMode
 * ordinal, and the truncation and BigDecimal variants go through those same rounding calls. Text
 * cleanup builds a filtered StringBuilder and hands it to a private trailing-space trim.
 * Spelled-out dates and numbers come straight from ToolDadosExtenso, and the masks come from the
 * brazilutils types.
 */
package com.fenrevio.basementortools.tools.formatter;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.cleardata.ToolClearData;
import com.fenrevio.basementortools.tools.dadosextenso.ToolDadosExtenso;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.math3.util.Precision;
import org.brazilutils.br.cpfcnpj.CpfCnpj;
import org.brazilutils.br.uf.UF;
import org.brazilutils.br.uf.ie.InscricaoEstadual;
import org.brazilutils.utilities.NumberComposedMasker;

public class ToolFormatter {

    /**
     * Formats with the JVM default locale, so the separators follow that locale, and fixes the
     * number of fraction digits. A positive casasInteiras pads with leading zeros and, as
     * DecimalFormat does, keeps only the lowest integer digits beyond it: 7 with 2 decimals and 3
     * integer digits prints 007 followed by two zero decimals. A null numero is formatted as zero.
     */
    public static String formataNumero(Number numero, int casasDecimais, int casasInteiras) {
        NumberFormat n = NumberFormat.getNumberInstance();
        n.setMaximumFractionDigits(casasDecimais);
        n.setMinimumFractionDigits(casasDecimais);
        n.setMaximumIntegerDigits(casasInteiras);
        if (casasInteiras > 0) {
            n.setMinimumIntegerDigits(casasInteiras);
        }
        if (numero == null) {
            numero = 0.00;
        }
        // Going through toString keeps a Float's shortest decimal text, so 0.1f becomes 0.1 rather
        // than the 0.10000000149... that plain widening to double would give.
        return n.format(new Double(numero.toString()));
    }

    /**
     * Works like the three-argument form but sets no integer digit limit. numero must not be null,
     * because its toString is called directly.
     */
    public static String formataNumero(Number numero, int casasDecimais) {
        NumberFormat n = NumberFormat.getNumberInstance();
        n.setMaximumFractionDigits(casasDecimais);
        n.setMinimumFractionDigits(casasDecimais);
        return n.format(new Double(numero.toString()));
    }

    public static String dataPorExtenso(Date data) {
        return ToolDadosExtenso.dataPorExtenso(data);
    }

    public static String dataPorExtensoSomenteMes(Date data) {
        return ToolDadosExtenso.dataPorExtensoSomenteMes(data);
    }

    public static String numeroPorExtenso(Number num) {
        return ToolDadosExtenso.numeroPorExtenso(num);
    }

    public static String numeroPorExtensoReais(Number num) {
        return ToolDadosExtenso.numeroPorExtensoReais(num);
    }

    /**
     * Returns the builder's text from index 0 up to its last non-space (code 32) character, so
     * trailing spaces are dropped. The returned value comes only from the second scan. Both scans
     * stop only at a non-space, so the builder must hold at least one. clearStringXml never
     * appends a leading space, which keeps the builder from being all spaces. An empty builder
     * returns an empty string.
     */
    private static String clearEspacosInicioFim(StringBuilder sb) {
        int i;
        if (sb.length() > 0) {
            i = 0;
            while (sb.charAt(i) == 32) {
                i++;
            }
            String result = sb.substring(i);
            i = sb.length() - 1;
            while (sb.charAt(i) == 32) {
                i--;
            }
            result = sb.substring(0, i + 1);
            return result;
        }
        return sb.toString();
    }

    /**
     * The locale parameter is ignored; the format always uses Locale.ENGLISH, so the decimal
     * point is always '.' and there is no grouping. Example: 3.14159f with 2 decimals gives
     * "3.14".
     */
    public static String formatarNumero(Locale locale, Float num, int decimalSize) {
        DecimalFormat form = (DecimalFormat) DecimalFormat.getInstance(Locale.ENGLISH);
        form.applyLocalizedPattern("###0.00");
        // These calls replace the pattern's two decimals, so decimalSize 0 prints whole numbers
        // only. Rounding uses DecimalFormat's default, HALF_EVEN.
        form.setMaximumFractionDigits(decimalSize);
        form.setMinimumFractionDigits(decimalSize);
        // Integer parts longer than 15 digits keep only their lowest 15 digits.
        form.setMaximumIntegerDigits(15);
        // num must not be null, because its text is read as in formataNumero.
        return form.format(new Double(num.toString()));
    }

    /**
     * FLOOR rounds toward negative infinity, so positive values are truncated but negative values
     * move away from zero: at 2 decimals, 1.239 gives 1.23 while -1.231 gives -1.24. A null
     * returns 0. The float is turned into a Double through its text, so the truncation sees 1.239
     * rather than the binary widening of 1.239f.
     */
    public static Float truncarValor(Float numero, int decimalSize) {
        if (numero == null) {
            return 0f;
        }
        return arrredondarNumero(new Double(numero.toString()), decimalSize, RoundingMode.FLOOR.ordinal()).floatValue();
    }

    /**
     * Applies the same FLOOR rule to a Double through the Double rounding overload. A null returns
     * 0.0 here, and NaN or infinite values also return 0.0 from that overload.
     */
    public static Double truncarValor(Double numero, int decimalSize) {
        if (numero == null) {
            return 0.0;
        }
        return arrredondarNumero(numero, decimalSize, RoundingMode.FLOOR.ordinal());
    }

    /**
     * Prints each RoundingMode applied at 2 decimals to two sample floats, so the modes can be
     * compared by eye. The float is boxed into the Float overload.
     */
    public static void main(String[] args) {
        float nr = 12.735f;
        System.out.println("Celling" + arrredondarNumero(nr, 2, RoundingMode.CEILING.ordinal()));
        System.out.println("Down" + arrredondarNumero(nr, 2, RoundingMode.DOWN.ordinal()));
        System.out.println("Floor: " + arrredondarNumero(nr, 2, RoundingMode.FLOOR.ordinal()));
        System.out.println("half down: " + arrredondarNumero(nr, 2, RoundingMode.HALF_DOWN.ordinal()));
        System.out.println("Even: " + arrredondarNumero(nr, 2, RoundingMode.HALF_EVEN.ordinal()));
        System.out.println("half UP: " + arrredondarNumero(nr, 2, RoundingMode.HALF_UP.ordinal()));
        System.out.println("UP: " + arrredondarNumero(nr, 2, RoundingMode.UP.ordinal()));
        nr = 12.745f;
        System.out.println("Celling" + arrredondarNumero(nr, 2, RoundingMode.CEILING.ordinal()));
        System.out.println("Down" + arrredondarNumero(nr, 2, RoundingMode.DOWN.ordinal()));
        System.out.println("Floor: " + arrredondarNumero(nr, 2, RoundingMode.FLOOR.ordinal()));
        System.out.println("half down: " + arrredondarNumero(nr, 2, RoundingMode.HALF_DOWN.ordinal()));
        System.out.println("Even: " + arrredondarNumero(nr, 2, RoundingMode.HALF_EVEN.ordinal()));
        System.out.println("half UP: " + arrredondarNumero(nr, 2, RoundingMode.HALF_UP.ordinal()));
        System.out.println("UP: " + arrredondarNumero(nr, 2, RoundingMode.UP.ordinal()));

    }

    /**
     * Rounds half to even through Precision.round, and a null returns 0. NaN and infinite values
     * go to Precision.round as they are, and anything it throws is printed before the unrounded
     * value is returned.
     */
    public static float arrredondarNumero(Float numero, int casasDec) {
        try {
            if (numero == null) {
                return 0f;
            }
            return Precision.round(numero, casasDec, RoundingMode.HALF_EVEN.ordinal());
        } catch (Throwable t) {
            t.printStackTrace();
            return numero;
        }
    }

    /**
     * mode is a legacy BigDecimal rounding int, which equals the RoundingMode ordinal (UP is 0, up
     * to UNNECESSARY at 7). So RoundingMode.valueOf(mode).ordinal() hands back mode unchanged when
     * it is in range. An out-of-range mode such as 8 makes valueOf throw, and the catch logs it
     * and returns the input unrounded. Null, NaN and infinite inputs return 0.
     */
    public static float arrredondarNumero(Float numero, int casasDec, int mode) {
        try {
            if ((numero == null) || numero.isInfinite() || numero.isNaN()) {
                return 0f;
            }
            return Precision.round(numero, casasDec, RoundingMode.valueOf(mode).ordinal());
        } catch (Throwable t) {
            t.printStackTrace();
            TLogger.get(ToolFormatter.class).error("erro ao converter o numero " + numero + " casas decimais: " + casasDec + " modo: " + mode);
            return numero;
        }
    }

    /**
     * Double version of the method above, with the same mode check, the same zero for null, NaN or
     * infinity, and the same unrounded return on failure. Precision.round works on the double's
     * decimal text, so 2.675 rounded HALF_UP to 2 places gives 2.68.
     */
    public static Double arrredondarNumero(Double numero, int casasDec, int mode) {
        try {
            if ((numero == null) || numero.isInfinite() || numero.isNaN()) {
                return 0.0;
            }
            return Precision.round(numero, casasDec, RoundingMode.valueOf(mode).ordinal());
        } catch (Throwable t) {
            t.printStackTrace();
            TLogger.get(ToolFormatter.class).error("erro ao converter o numero " + numero + " casas decimais: " + casasDec + " modo: " + mode);
            return numero;
        }
    }

    /**
     * Uses half-even rounding, mode 6.
     */
    public static BigDecimal arrredondarNumeroBigDecimal(Double numero, int casasDec) {
        return arrredondarNumeroBigDecimal(numero, casasDec, RoundingMode.HALF_EVEN.ordinal());
    }

    public static BigDecimal arrredondarNumeroBigDecimal(Double numero, int casasDec, int mode) {
        try {
            if ((numero == null) || numero.isInfinite() || numero.isNaN()) {
                return new BigDecimal(0.0);
            }
            // UNNECESSARY refuses any value that would need rounding, so it is swapped for
            // HALF_UP. After the swap, 2.35 at 1 decimal gives 2.4.
            if (RoundingMode.valueOf(mode).equals(RoundingMode.UNNECESSARY)) {
                mode = RoundingMode.HALF_UP.ordinal();
            }
            Double ret = Precision.round(numero, casasDec, RoundingMode.valueOf(mode).ordinal());
            // The BigDecimal is built from the rounded Double's text, so its scale comes from that
            // text and not from casasDec: 2.0 at 2 decimals gives 2.0, not 2.00.
            return new BigDecimal(ret.toString());
        } catch (Throwable t) {
            t.printStackTrace();
            TLogger.get(ToolFormatter.class).error("erro ao converter o numero " + numero + " casas decimais: " + casasDec + " modo: " + mode);
            // On failure, such as an out-of-range mode, the unrounded input comes back as the
            // double's exact binary value, so 0.1 gives a long expansion rather than 0.1.
            return new BigDecimal(numero);
        }
    }

    /**
     * Half-even rounding, with the same zero for null, NaN or infinity. 2.345 at 2 decimals gives
     * 2.34, because the digit kept is already even.
     */
    public static Double arrredondarNumero(Double numero, int casasDec) {
        try {
            if ((numero == null) || numero.isInfinite() || numero.isNaN()) {
                return 0.0;
            }
            return Precision.round(numero, casasDec, RoundingMode.HALF_EVEN.ordinal());
        } catch (Throwable t) {
            t.printStackTrace();
            TLogger.get(ToolFormatter.class).error("erro ao converter o numero " + numero + " casas decimais: " + casasDec);
            return numero;
        }
    }

    /**
     * Applies the mask of the state named by ufChega to the refina result of ieChega. A null
     * registration, or one shorter than 5 characters, returns null. Any exception also returns
     * null, such as a state code that UF.valueOf rejects.
     */
    public static String formatIE(String ufChega, String ieChega) {
        try {
            if ((ieChega == null) || (ieChega.length() < 5)) {
                return null;
            }
            UF uf = UF.valueOf(ufChega);
            InscricaoEstadual ie = uf.getInscricaoEstadual();
            return NumberComposedMasker.applyMask(ToolClearData.refina(ieChega), ie.getMask());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Values of 10 characters or fewer return null before any parsing. CpfCnpj parses the raw
     * text, but the mask is applied to the refina result. A null cadastro throws at length(), and
     * the catch turns that into null, as it does for any parsing failure.
     */
    public static String formatCNPJCPF(String cadastro) {
        try {
            if (cadastro.length() <= 10) {
                return null;
            }
            CpfCnpj c = new CpfCnpj(cadastro);
            return NumberComposedMasker.applyMask(ToolClearData.refina(cadastro), c.getMask());
        } catch (Exception ee) {
            return null;
        }
    }

    /**
     * Pads with '0' up to length num, on the left when esquerda is true. A value already at
     * num or longer comes back unchanged and is never cut. Example: "42" with num 5 on the left
     * gives "00042".
     */
    private static String completaZeros(String value, int num, boolean esquerda) {
        String zeros = "";
        for (int i = 0; i < (num - value.length()); i++) {
            zeros += "0";
        }
        if (esquerda) {
            return zeros + value;
        }
        return value + zeros;
    }

    /**
     * A null value returns null instead of being padded; the same holds for the left-padding
     * method below.
     */
    public static String completaZerosDireita(String value, int num) {
        if (value != null) {
            return completaZeros(value, num, false);
        }
        return null;
    }

    public static String completaZerosEsquerda(String value, int num) {
        if (value != null) {
            return completaZeros(value, num, true);
        }
        return null;
    }

    // Keeps a restricted character set, maps accented letters to plain ones
    // and collapses every other character into a single space.
    public static String clearStringXml(String toClear) {
        // A null input returns an empty string. lastChar starts as a space, so separators at the
        // start are dropped. No kept character is a space, so a space is appended only after a
        // real character and never twice in a row.
        if (toClear == null) {
            return "";
        }
        char[] c = toClear.toCharArray();
        StringBuilder sb = new StringBuilder();
        char lastChar = ' ';
        char caractere;
        for (int i = 0; i < c.length; i++) {
            caractere = c[i];
            int ch = caractere;
            // Codes are UTF-16 units. Kept as they are: codes 40 to 59 (digits and some
            // punctuation), 61, 64 to 90 (capitals), 95, and 97 to 122 (lowercase). The ranges
            // between 192 and 252 are Latin-1 accented letters folded to their base letter, and
            // codes in that span outside the listed ranges fall through to the separator case.
            if ((ch >= 40) && (ch <= 59)) {
                sb.append(caractere);
            } else
            if (ch == 61) {
                sb.append(caractere);
            } else if ((ch >= 64) && (ch <= 90)) {
                sb.append(caractere);
            } else if (ch == 95) {
                sb.append(caractere);
            } else if ((ch >= 97) && (ch <= 122)) {
                sb.append(caractere);
            } else if ((ch == 183) && (ch <= 184)) {
                sb.append(caractere);
            } else if (ch == 199) {
                sb.append('C');
            } else if (ch == 231) {
                sb.append('c');
            } else if ((ch >= 192) && (ch <= 197)) {
                sb.append('A');
            } else if ((ch >= 201) && (ch <= 203)) {
                sb.append('E');
            } else if ((ch >= 204) && (ch <= 207)) {
                sb.append('I');
            } else if ((ch >= 210) && (ch <= 214)) {
                sb.append('O');
            } else if ((ch >= 217) && (ch <= 220)) {
                sb.append('U');
            } else if ((ch >= 224) && (ch <= 228)) {
                sb.append('a');
            } else if ((ch >= 232) && (ch <= 235)) {
                sb.append('e');
            } else if ((ch >= 236) && (ch <= 239)) {
                sb.append('i');
            } else if ((ch >= 242) && (ch <= 246)) {
                sb.append('o');
            } else if ((ch >= 249) && (ch <= 252)) {
                sb.append('u');
            } else if (lastChar != ' ') {
                caractere = ' ';
                sb.append(caractere);
            }
            lastChar = sb.length() > 0 ? sb.charAt(sb.length() - 1) : ' ';
        }
        // An input with nothing kept leaves the builder empty and returns an empty string.
        // Otherwise the trim removes the trailing separator, if there is one.
        return clearEspacosInicioFim(sb);
    }

    /**
     * Keeps only the ASCII digits 0 to 9 and drops everything else without a separator: "12.345-6"
     * becomes "123456". A null returns an empty string.
     */
    public static String clearStringNumberXml(String toClear) {
        if (toClear == null) {
            return "";
        }
        char[] c = toClear.toCharArray();
        StringBuilder sb = new StringBuilder();

        char caractere;
        for (int i = 0; i < c.length; i++) {
            caractere = c[i];
            int ch = caractere;
            if ((ch >= 48) && (ch <= 57)) {
                sb.append(caractere);
            }
        }
        return sb.toString();
    }

    /**
     * A null gives an empty string. Double and Float values get 2 decimals through formataNumero
     * in the default locale, and dates go to ToolDate.dateToStr. Every other type, including
     * BigDecimal and Integer, uses its own toString.
     */
    public static String format(Object value) {
        if (value == null) {
            return "";
        }
        if ((value instanceof Double) || (value instanceof Float)) {
            return formataNumero(Double.valueOf(((Number) value).doubleValue()), 2);
        }
        if ((value instanceof Date) || (value instanceof java.sql.Date)) {
            return ToolDate.dateToStr((Date) value);
        } else {
            return value.toString();
        }
    }

}
