/*
 * Stand-in for the unavailable package org.brazilutils (brazilutils, not served by any registry here):
 * only the member the project calls (ToolFormatter). It does the masking itself; no served package
 * offers a generic '#' mask.
 */
package org.brazilutils.utilities;

/**
 * Applies a composed mask to a number: each '#' of the mask takes the next digit, every other
 * character of the mask is copied as it is.
 */
public final class NumberComposedMasker {

    private NumberComposedMasker() {
    }

    /**
     * Example: applyMask("11144477735", "###.###.###-##") gives "111.444.777-35".
     *
     * @throws IllegalArgumentException when a value is null, holds a non-digit, or its count of
     *         digits differs from the count of '#' in the mask
     */
    public static String applyMask(String digits, String mask) {
        if ((digits == null) || (mask == null)) {
            throw new IllegalArgumentException("valor e mascara sao obrigatorios");
        }
        long slots = mask.chars().filter(c -> c == '#').count();
        if (digits.length() != slots) {
            throw new IllegalArgumentException(
                    "o valor '" + digits + "' nao tem os " + slots + " digitos da mascara " + mask);
        }
        StringBuilder ret = new StringBuilder(mask.length());
        int pos = 0;
        for (char m : mask.toCharArray()) {
            if (m == '#') {
                char d = digits.charAt(pos++);
                if (!Character.isDigit(d)) {
                    throw new IllegalArgumentException("o valor '" + digits + "' nao e numerico");
                }
                ret.append(d);
            } else {
                ret.append(m);
            }
        }
        return ret.toString();
    }
}
