package com.fenrevio.basementortools.tools.string;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers. All of them accept null and give null back for it, unless said otherwise.
 */
public class ToolString {

    /**
     * Only numbered placeholders such as {0} or {12} match. {a} and {} stay as text.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d+)\\}");

    /**
     * Keeps only the digits: "12.345.678/0001-90" gives "12345678000190".
     */
    public static String onlyNumbers(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // ASCII digits only; digits from other scripts are dropped.
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Removes the blanks at both ends, including tabs, line breaks and the non-breaking space
     * (U+00A0) that String.trim keeps.
     */
    public static String trim(String str) {
        if (str == null) {
            return null;
        }
        int ini = 0;
        int fim = str.length();
        while (ini < fim && isBranco(str.charAt(ini))) {
            ini++;
        }
        while (fim > ini && isBranco(str.charAt(fim - 1))) {
            fim--;
        }
        return str.substring(ini, fim);
    }

    private static boolean isBranco(char c) {
        // Anything up to U+0020, control characters included, counts as blank, as do Java
        // whitespace and Unicode space separators such as U+00A0.
        return c <= ' ' || Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * Puts the parameters in place of {0}, {1}, ... with their plain String.valueOf text, so a
     * number is not grouped ("3050", never "3,050" as MessageFormat would write) and quotes are
     * left alone. A placeholder with no matching parameter stays as it is.
     */
    public static String formatMessage(String message, Object... params) {
        if (message == null) {
            return null;
        }
        // A null parameter array leaves every placeholder unchanged.
        Object[] args = params == null ? new Object[0] : params;
        Matcher m = PLACEHOLDER.matcher(message);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            // A placeholder number beyond the int range throws NumberFormatException.
            int idx = Integer.parseInt(m.group(1));
            // A null parameter is written as "null".
            String valor = idx < args.length ? String.valueOf(args[idx]) : m.group();
            // quoteReplacement keeps $ and \ literal. Without it, "R$ 10" would be read as a group
            // reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(valor));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Makes a text safe to use as a file name: accents are removed ("ação" gives "acao"),
     * characters other than letters, digits, space, '.', '-' and '_' are dropped, repeated blanks
     * become one space and the ends are trimmed.
     */
    public static String refina(String str) {
        if (str == null) {
            return null;
        }
        String semAcento = removerAcentos(str);
        StringBuilder sb = new StringBuilder(semAcento.length());
        for (int i = 0; i < semAcento.length(); i++) {
            char c = semAcento.charAt(i);
            // ASCII letters only, so letters that keep no base letter after accent removal, such
            // as ø, are dropped.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '-' || c == '_') {
                sb.append(c);
            } else if (isBranco(c)) {
                sb.append(' ');
            }
        }
        // Every blank became a space above, so runs of mixed tabs and spaces collapse too: "a \t
        // b" gives "a b".
        return trim(sb.toString().replaceAll(" {2,}", " "));
    }

    static String removerAcentos(String str) {
        // NFD splits each letter from its accents (ç becomes c plus a combining cedilla), and the
        // marks are then deleted.
        return Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
    }

    /**
     * Reads every group of digits as one number, whatever separates them: "30/60/90" and
     * "30, 60, 90" both give {30, 60, 90}. Null or a text without digits gives an empty array.
     */
    public static Integer[] splitStringAsInteger(String str) {
        List<Integer> ret = new ArrayList<>();
        if (str != null) {
            for (String parte : str.split("\\D+")) {
                // A text starting with a non-digit gives an empty first piece, which is skipped
                // here.
                if (!parte.isEmpty()) {
                    // A minus sign is a separator, so "-5" gives 5. A digit run above 2147483647
                    // throws NumberFormatException.
                    ret.add(Integer.valueOf(parte));
                }
            }
        }
        return ret.toArray(new Integer[0]);
    }

    /**
     * "000123" gives "123"; a text made only of zeros gives "0".
     */
    public static String removerZerosAEsquerda(String str) {
        if (str == null) {
            return null;
        }
        int i = 0;
        // Stops one short of the end so that one character remains: "000" gives "0". Only '0' is
        // skipped, so " 007" is unchanged.
        while (i < str.length() - 1 && str.charAt(i) == '0') {
            i++;
        }
        return str.substring(i);
    }

    /**
     * Left-pads with zeros up to the size: ("7", 3) gives "007".
     */
    public static String completaZeros(String str, int tamanho) {
        return completaZeros(str, tamanho, true);
    }

    /**
     * Pads with zeros up to the size, on the left or on the right; a text already that long or
     * longer is returned unchanged. Null counts as empty.
     */
    public static String completaZeros(String str, int tamanho, boolean esquerda) {
        // Null pads to zeros only: (null, 3) gives "000".
        String valor = str == null ? "" : str;
        if (valor.length() >= tamanho) {
            return valor;
        }
        StringBuilder zeros = new StringBuilder(tamanho);
        for (int i = valor.length(); i < tamanho; i++) {
            zeros.append('0');
        }
        return esquerda ? zeros + valor : valor + zeros;
    }

    /**
     * Replaces each key of the map found in the text by its value. Longer keys are replaced first,
     * so a key that is the start of another ("base" and "baseST") does not spoil it. A null value
     * is written as an empty text.
     */
    public static String build(String texto, Map<String, String> valores) {
        if (texto == null || valores == null || valores.isEmpty()) {
            return texto;
        }
        List<String> chaves = new ArrayList<>(valores.keySet());
        chaves.removeIf(k -> k == null || k.isEmpty());
        // Longest key first. List.sort is stable, so keys of equal length keep the map's iteration
        // order.
        chaves.sort(Comparator.comparingInt(String::length).reversed());
        String ret = texto;
        for (String chave : chaves) {
            String valor = valores.get(chave);
            // Each replacement works on the result of the earlier ones. If "baseST" maps to "x
            // base", the "base" in it is replaced later.
            ret = ret.replace(chave, valor == null ? "" : valor);
        }
        return ret;
    }

    /**
     * Splits at any of the separators; the pieces are trimmed and the empty ones dropped. Null
     * gives an empty array.
     */
    public static String[] splitString(String str, char[] separadores) {
        List<String> ret = new ArrayList<>();
        if (str == null) {
            return new String[0];
        }
        StringBuilder atual = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Consecutive separators give no empty piece: "a;;b" gives {"a", "b"}. Null
            // separadores keeps the whole text as one piece.
            if (contem(separadores, c)) {
                adicionarParte(ret, atual);
            } else {
                atual.append(c);
            }
        }
        adicionarParte(ret, atual);
        return ret.toArray(new String[0]);
    }

    private static boolean contem(char[] lista, char c) {
        if (lista != null) {
            for (char s : lista) {
                if (s == c) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void adicionarParte(List<String> ret, StringBuilder atual) {
        String parte = trim(atual.toString());
        if (!parte.isEmpty()) {
            ret.add(parte);
        }
        // The buffer is reset for the next piece even when the trimmed piece was dropped.
        atual.setLength(0);
    }

    /**
     * Removes what a bad decoding leaves in a text and an XML parser refuses: the byte order mark
     * (U+FEFF), the replacement character (U+FFFD), the non-characters U+FFFE/U+FFFF and surrogates
     * without their pair.
     */
    public static String clearInvalidUTF8Char(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.isHighSurrogate(c)) {
                // A high surrogate is kept only together with the low surrogate right after it; a
                // lone one is dropped.
                if (i + 1 < str.length() && Character.isLowSurrogate(str.charAt(i + 1))) {
                    sb.append(c).append(str.charAt(i + 1));
                    // Skips the low surrogate that was just copied.
                    i++;
                }
            } else if (Character.isLowSurrogate(c) || c == '\uFEFF' || c == '\uFFFD' || c == '\uFFFE' || c == '\uFFFF') {
                // dropped
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Keeps only the characters XML 1.0 allows: tab, line feed, carriage return, U+0020-U+D7FF,
     * U+E000-U+FFFD and U+10000-U+10FFFF.
     */
    public static String removeIllegalXMLChar(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        // Works on code points, so a valid surrogate pair is checked as one character above
        // U+FFFF. Lone surrogates fall in no allowed range and are dropped.
        str.codePoints().filter(cp -> cp == 0x9 || cp == 0xA || cp == 0xD
                || (cp >= 0x20 && cp <= 0xD7FF)
                || (cp >= 0xE000 && cp <= 0xFFFD)
                || (cp >= 0x10000 && cp <= 0x10FFFF))
                .forEach(sb::appendCodePoint);
        return sb.toString();
    }
}
