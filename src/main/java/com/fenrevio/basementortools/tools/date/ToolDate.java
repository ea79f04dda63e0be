package com.fenrevio.basementortools.tools.date;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.fenrevio.basementorexceptions.exceptions.impl.formatter.ExcepFormat;

/**
 * Date helpers. Texts are read strictly (not lenient): "31/02/2023" is rejected instead of rolling
 * over to March. A text that does not match the pattern raises the unchecked ExcepFormat.
 */
public class ToolDate {

    private static final String PATTERN_DATA = "dd/MM/yyyy";

    /**
     * Reads a "dd/MM/yyyy" date; null or blank gives null.
     */
    public static Date strToDate(String data) {
        return strToDate(data, PATTERN_DATA);
    }

    /**
     * Reads the date with the given SimpleDateFormat pattern; null or blank gives null. The whole
     * text must match: trailing characters are rejected.
     */
    public static Date strToDate(String data, String pattern) {
        if (data == null || data.trim().isEmpty()) {
            return null;
        }
        // Surrounding spaces are trimmed before parsing, so " 01/02/2023 " is accepted.
        String valor = data.trim();
        // A new SimpleDateFormat per call, since instances are not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date ret = sdf.parse(valor, pos);
        // parse with a ParsePosition does not throw. It returns null on failure and stops at the
        // first unmatched character, so an index short of the length means trailing text:
        // "01/02/2023x" is rejected.
        if (ret == null || pos.getIndex() != valor.length()) {
            // The offset reported is where parsing failed, or where the unread trailing text
            // begins.
            int erro = ret == null ? pos.getErrorIndex() : pos.getIndex();
            throw new ExcepFormat(new ParseException("Data invalida: " + valor, erro), Date.class, pattern, valor);
        }
        return ret;
    }

    /**
     * Writes the date as "dd/MM/yyyy"; null gives null.
     */
    public static String dateToStr(Date data) {
        if (data == null) {
            return null;
        }
        return new SimpleDateFormat(PATTERN_DATA).format(data);
    }

    /**
     * The same day at 00:00:00.000 (default time zone) as a plain java.util.Date, so that values
     * coming as java.sql.Timestamp compare equal to each other with equals; null gives null.
     */
    public static Date dataSemHora(Date data) {
        if (data == null) {
            return null;
        }
        // Uses the default time zone, so the day an instant falls on depends on the zone setting.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(data.getTime());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return new Date(c.getTimeInMillis());
    }

    /**
     * End minus start in milliseconds (negative when the end comes first); null when either is
     * null.
     */
    public static Long difBetweenDatesInMiliseconds(Date inicio, Date fim) {
        if (inicio == null || fim == null) {
            return null;
        }
        return fim.getTime() - inicio.getTime();
    }

    /**
     * End minus start in whole seconds (the remaining milliseconds are dropped); null when either
     * is null.
     */
    public static Long difBetweenDatesInSeconds(Date inicio, Date fim) {
        Long ms = difBetweenDatesInMiliseconds(inicio, fim);
        // Division truncates toward zero: 1999 ms gives 1 and -1500 ms gives -1.
        return ms == null ? null : ms / 1000L;
    }
}
