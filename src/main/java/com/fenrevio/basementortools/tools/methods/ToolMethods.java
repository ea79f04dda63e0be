/*
 * Stand-alone static helpers for null-aware equality, text and number checks, list splitting and
 * building small maps from key/value pairs. Most checks handle null as an ordinary input rather
 * than throwing: numeric ones read it as zero or false, and text ones either turn it into the
 * string "null" or report it as having no data. No state is kept, and Pair only carries a key and
 * value for toMap and pair.
 */
package com.fenrevio.basementortools.tools.methods;

import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 *
 * definitions and useful methods...
 *
 */
public class ToolMethods {

    public static boolean isEquals(Object ob1, Object ob2) {
        return Objects.equals(ob1, ob2);
    }

    /**
     * Compares by double value, so Integer 1 and Double 1.0 are equal although Objects.equals
     * would say no; a null matches only another null.
     */
    public static boolean isEqualsNumber(Number ob1, Number ob2) {
        if (ob1 == null || ob2 == null) {
            return Objects.equals(ob1, ob2);
        }
        return ob1.doubleValue() == ob2.doubleValue();
    }

    public static boolean isEqualsNumber(Number ob1, Number ob2, int dec) {
        if (ob1 == null || ob2 == null) {
            return Objects.equals(ob1, ob2);
        }
        // Equal when the difference, rounded to dec places by ToolFormatter.arrredondarNumero, is
        // zero.
        return ToolFormatter.arrredondarNumero(ob1.doubleValue() - ob2.doubleValue(), dec).doubleValue() == 0.0;
    }

    public static boolean isEqualsIgnoreCase(String str1, String str2) {
        // String.valueOf turns null into the text "null", so two nulls compare equal.
        return String.valueOf(str1).equalsIgnoreCase(String.valueOf(str2));
    }

    public static String toString(List add, String separator) {
        if (add == null) {
            return null;
        }
        // A null list gives null here, while the array overload gives an empty string.
        return toString(add.toArray(), separator);
    }

    public static String toString(List add) {
        return toString(add, "\n");
    }

    public static List toList(Object... add) {
        List ret = new LinkedList();
        for (Object ob : add) {
            ret.add(ob);
        }
        return ret;
    }

    public static List toListArray(Object[] add) {
        List ret = new LinkedList();
        for (Object ob : add) {
            ret.add(ob);
        }
        return ret;
    }

    public static String toString(Object[] add, String separator) {
        if (add == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object object : add) {
            sb.append(String.valueOf(object));
            sb.append(separator);
        }
        if (sb.length() > 0) {
            // Drops the last character, which for a one-character separator is the trailing one:
            // ["a","b"] with "," gives "a,b"; an empty array gives "".
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public static String toString(Object[] add) {
        return toString(add, "\n");
    }

    public static boolean isStrWithData(String str) {
        return str != null && str.length() > 0;
    }

    public static boolean isStringBuilderWithData(StringBuilder str) {
        return str != null && isStrWithData(str.toString());
    }

    public static boolean isStrWithDataLengthGe(String str, int length) {
        return isStrWithData(str) && str.length() >= length;
    }

    public static boolean isStrWithDataLengthG(String str, int length) {
        return isStrWithData(str) && str.length() > length;
    }

    public static boolean isStrWithDataLengthLe(String str, int length) {
        return isStrWithData(str) && str.length() <= length;
    }

    public static boolean isStrWithDataLengthL(String str, int length) {
        return isStrWithData(str) && str.length() < length;
    }

    public static boolean containsInArray(Object[] values, Object test) {
        if (values == null || values.length == 0) {
            return false;
        }
        for (Object value : values) {
            // Uses Objects.equals, so a null test finds a null element.
            if (isEquals(value, test)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsInArray(String[] values, String test, boolean ignoreCase) {
        if (values == null || values.length == 0) {
            return false;
        }
        for (Object value : values) {
            if (ignoreCase) {
                // With ignoreCase both sides are lower-cased; the exact comparison below runs
                // either way.
                if (isEquals(String.valueOf(value).toLowerCase(), String.valueOf(test).toLowerCase())) {
                    return true;
                }
            }
            if (isEquals(String.valueOf(value), String.valueOf(test))) {
                return true;
            }

        }
        return false;
    }

    public static boolean isStrWithDataLength(String str, int length) {
        return isStrWithData(str) && str.length() == length;
    }

    public static boolean isStrWithDataLengthAtLeast(String str, int length) {
        return isStrWithData(str) && str.length() >= length;
    }

    public static boolean isWithData(Number numero) {
        boolean isValid = numero != null;
        Double num = isValid ? numero.doubleValue() : 0.0;
        // True only for a finite value above zero; null, zero, negatives and NaN give false.
        return (isValid && num > 0.0 && !num.isInfinite());
    }

    public static boolean isWithData(Collection lista) {
        return lista != null && lista.size() > 0;
    }

    public static boolean isAffirmative(Number data) {
        if (data == null) {
            return false;
        }
        // intValue truncates, so 0.9 is not affirmative while 1.5 is.
        return data.intValue() >= 1;
    }

    public static boolean isNegative(Number data) {
        if (data == null) {
            return false;
        }
        // True only when intValue is zero, so 0.7 gives true and -1 gives false.
        return data.intValue() == 0;
    }

    public static List[] splitList(List aux, int maxSize) {
        // number of parts of maxSize elements, rounded up
        int parts = aux.isEmpty() ? 0 : aux.size() / maxSize;
        double rest = aux.isEmpty() ? 0.0 : aux.size() % (double) maxSize;
        if (rest > 0) {
            parts++;
        }
        List[] ret = new List[parts];
        List temp = new LinkedList();
        int j = 0;
        // i counts from 1, so i % maxSize reaches 0 right after each full part. Example: five
        // elements with maxSize 2 make three parts, [1,2], [3,4] and [5].
        for (int i = 1; i <= aux.size(); i++) {
            temp.add(aux.get(i - 1));
            if ((i % maxSize) == 0) {
                ret[j] = temp;
                temp = new LinkedList();
                j++;
            }
        }
        // A shorter last part is stored only when the size is not a multiple of maxSize.
        if (temp.size() > 0) {
            ret[j] = temp;
        }
        return ret;
    }

    public static String emptyIfNull(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }

    public static Boolean isNull(Object o) {
        if (o == null) {
            return true;
        }
        return false;
    }

    public static Boolean isNotNull(Object o) {
        if (o != null) {
            return true;
        }
        return false;
    }

    public static Double isNulThen0(Number o) {
        if (o == null) {
            return 0.0;
        }
        return o.doubleValue();
    }

    public static Boolean validarFormadoDeIDsInformado(String str) {
        for (int ctr = 0; ctr < str.length(); ctr++) {
            // Only digits and commas pass, so "1,2,3" is valid but "1, 2" is not; an empty string
            // passes.
            if (!("1234567890,".contains(Character.valueOf(str.charAt(ctr)).toString()))) {
                return false;
            }
        }
        return true;
    }

    public static <K, Y> Map<K, Y> toMap(Pair<K, Y>... pairs) {
        // A TreeMap orders keys naturally, and a repeated key keeps the value of the later pair.
        TreeMap<K, Y> t = new TreeMap<>();
        for (Pair<K, Y> pair : pairs) {
            t.put(pair.key, pair.value);
        }
        return t;
    }

    public static class Pair<K, Y> {

        private K key;
        private Y value;

        public Pair() {
        }

        public Pair(K key, Y value) {
            this.key = key;
            this.value = value;
        }

        public K getKey() {
            return key;
        }

        public void setKey(K key) {
            this.key = key;
        }

        public Y getValue() {
            return value;
        }

        public void setValue(Y value) {
            this.value = value;
        }

    }

    public static boolean isEquals(Object... data) {
        boolean aux = true;
        // Every element is compared with the first one, null included.
        Object first = data.length > 0 ? data[0] : null;
        for (Object object : data) {
            // With no arguments the loop never runs and the result is true.
            aux = aux && isEquals(object, first);
        }
        return aux;
    }

    public static boolean isAnyEquals(Object... data) {
        boolean aux = false;
        Object first = null;
        for (Object object : data) {
            // Leading nulls are skipped until the first non-null element becomes the reference,
            // and later elements, nulls included, are compared to it. Example: (a, b, a) is true,
            // while (a) alone is false.
            if (first == null) {
                first = object;
            } else {
                aux = aux || isEquals(object, first);
            }
        }
        return aux;
    }

    public static <K, Y> Pair<K, Y> pair(K key, Y value) {
        return new Pair<>(key, value);
    }

    public static boolean isBetween(Number valor, Number valorMinimo, Number valorMaximo) {
        // A null value or bound counts as zero, so isBetween(null, null, 5) is true.
        if (valor == null) {
            valor = 0.0;
        }
        if (valorMinimo == null) {
            valorMinimo = 0.0;
        }
        if (valorMaximo == null) {
            valorMaximo = 0.0;
        }
        return isBetween(valor.doubleValue(), valorMinimo.doubleValue(), valorMaximo.doubleValue());
    }

    public static boolean isBetween(Double valor, Double valorMinimo, Double valorMaximo) {
        if (valor == null) {
            valor = 0.0;
        }
        if (valorMinimo == null) {
            valorMinimo = 0.0;
        }
        if (valorMaximo == null) {
            valorMaximo = 0.0;
        }
        // Both bounds are inclusive.
        return valor >= valorMinimo && valor <= valorMaximo;
    }

}
