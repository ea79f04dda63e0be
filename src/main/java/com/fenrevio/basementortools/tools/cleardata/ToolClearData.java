package com.fenrevio.basementortools.tools.cleardata;

import java.text.Normalizer;

/**
 * Cleans data typed by users before it is masked or compared.
 */
public class ToolClearData {

    /**
     * Reduces a document number (CPF, CNPJ, inscricao estadual, CEP...) to its letters and digits,
     * without accents: "12.345.678/0001-90" gives "12345678000190". Null gives null.
     */
    public static String refina(String str) {
        if (str == null) {
            return null;
        }
        // NFD splits an accented letter into its base letter plus combining marks, which are then
        // removed: "São" becomes "Sao".
        String semAcento = Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
        StringBuilder sb = new StringBuilder(semAcento.length());
        for (int i = 0; i < semAcento.length(); i++) {
            char c = semAcento.charAt(i);
            // Only ASCII letters and digits are kept; spaces, punctuation and other scripts are
            // dropped.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
