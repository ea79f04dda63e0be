/*
 * Maps a canonical class name to a new OpFinder that parses, formats and lists the search
 * restrictions for values of that class. The main getRestrictions walks a chain of equality tests
 * on the name and returns on the first match. The other overloads pass a null mask or take the
 * name from a Class. Each call builds a fresh finder, so callers share no formatter state. Names
 * that match no test fall through to ObjectOpFinder.
 */
package com.fenrevio.basementortools.tools.converter;

import com.fenrevio.basementortools.tools.converter.impl.BigIntegerOpFinder;
import com.fenrevio.basementortools.tools.converter.impl.DateOpFinder;
import com.fenrevio.basementortools.tools.converter.impl.DoubleOpFinder;
import com.fenrevio.basementortools.tools.converter.impl.FloatOpFinder;
import com.fenrevio.basementortools.tools.converter.impl.IntegerOpFinder;
import com.fenrevio.basementortools.tools.converter.impl.LongOpFinder;
import com.fenrevio.basementortools.tools.converter.impl.ObjectOpFinder;
import com.fenrevio.basementortools.tools.converter.impl.OpFinder;
import com.fenrevio.basementortools.tools.converter.impl.ShortOpFinder;
import com.fenrevio.basementortools.tools.converter.impl.StringOpFinder;

import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CompRestrictionsFactory {

    private static final String DD_MM_YYYY_HH_MM = "dd/MM/yyyy HH:mm";

    public static OpFinder getRestrictions(String classe, String mask) {
        // A null name gets a string finder rather than an exception.
        if (classe == null) {
            return new StringOpFinder();
        }
        if (classe.equals(String.class.getCanonicalName())) {
            return new StringOpFinder();
        }
        if (classe.equals(BigInteger.class.getCanonicalName())) {
            return new BigIntegerOpFinder();
        }

        if (classe.equals(Long.class.getCanonicalName())) {
            return new LongOpFinder();
        }
        if (classe.equals(Short.class.getCanonicalName())) {
            return new ShortOpFinder();
        }

        if (classe.equals(Integer.class.getCanonicalName())) {
            return new IntegerOpFinder();
        }
        if (classe.equals(BigInteger.class.getCanonicalName())) {
            return new BigIntegerOpFinder();
        }
        if (classe.equals(Double.class.getCanonicalName())) {
            return new DoubleOpFinder();
        }
        if (classe.equals(Float.class.getCanonicalName())) {
            return new FloatOpFinder();
        }

        // All four date and time types share DateOpFinder. A non-null mask becomes its
        // SimpleDateFormat, so "dd/MM/yyyy HH:mm" also keeps the time, while a null mask leaves
        // the finder's own date-only pattern.
        if (classe.equals(Date.class.getCanonicalName())
                || classe.equals(java.sql.Date.class.getCanonicalName())
                || classe.equals(Time.class.getCanonicalName())
                || classe.equals(Timestamp.class.getCanonicalName())) {
            if (mask != null) {
                return new DateOpFinder(new SimpleDateFormat(mask));
            }
            return new DateOpFinder();
        }
        if (classe.equals(Timestamp.class.getCanonicalName())) {
            return new DateOpFinder(new SimpleDateFormat(DD_MM_YYYY_HH_MM));
        }

        // Any other name lands here, including a primitive such as "int", since it never equals
        // "java.lang.Integer".
        return new ObjectOpFinder();
    }

    public static OpFinder getRestrictions(String classe) {
        return getRestrictions(classe, null);
    }

    /**
     * A null Class throws NullPointerException from getCanonicalName before any matching.
     */
    public static OpFinder getRestrictions(Class classe) {
        return getRestrictions(classe.getCanonicalName(), null);
    }

    public static OpFinder getRestrictions(Class classe, String mask) {
        return getRestrictions(classe.getCanonicalName(), mask);
    }

}
