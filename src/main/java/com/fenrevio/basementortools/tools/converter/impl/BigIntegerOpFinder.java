/*
 * Converts BigInteger values between display text, a plain native string and objects, and supplies
 * the restriction options a search screen can offer for them. Display parsing and formatting share
 * one Format field. The no-arg constructor sets it to the default-locale number format, and
 * setFormatter may replace it. convertValue and convertValueToString both read that field, so a
 * replacement changes both directions. The native pair skips the Format and uses BigInteger's own
 * decimal text.
 */
package com.fenrevio.basementortools.tools.converter.impl;

import com.fenrevio.basementorexceptions.exceptions.impl.formatter.ExcepFormat;
import com.fenrevio.basementortools.constants.EnumConstantsCriteria;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class BigIntegerOpFinder implements OpFinder<BigInteger> {

    private Format format;

    public BigIntegerOpFinder() {
        this.format = NumberFormat.getNumberInstance();
        // Parsed as BigDecimal, so values past the long range keep every digit.
        ((DecimalFormat) this.format).setParseBigDecimal(true);
    }

    /**
     * A custom Format must return a Number from parseObject, because convertValue casts to Number.
     */
    public BigIntegerOpFinder(Format format) {
        this.format = format;
    }

    @Override
    public List<RestrictionOption> getRestrictions() {
        // Builds a new list on every call with nine options in a fixed order, from equality
        // through range to the null checks, each label paired with its EnumConstantsCriteria
        // constant.
        List aux = new ArrayList();
        RestrictionOption opt = null;

        opt = new RestrictionOption();
        opt.setDescription("Igual a");
        opt.setRestriction(EnumConstantsCriteria.EQUAL);
        aux.add(opt);

        opt = new RestrictionOption();
        opt.setDescription("Diferente de");
        opt.setRestriction(EnumConstantsCriteria.NOT_EQUAL);
        aux.add(opt);

        opt = new RestrictionOption();
        opt.setDescription("Maior que");
        opt.setRestriction(EnumConstantsCriteria.GREATER);
        aux.add(opt);

        opt = new RestrictionOption();
        opt.setDescription("Maior igual a");
        opt.setRestriction(EnumConstantsCriteria.GREATER_EQUAL);
        aux.add(opt);

        opt = new RestrictionOption();
        opt.setDescription("Menor que");
        opt.setRestriction(EnumConstantsCriteria.LESS);
        aux.add(opt);

        opt = new RestrictionOption();
        opt.setDescription("Menor igual");
        opt.setRestriction(EnumConstantsCriteria.LESS_EQUAL);
        aux.add(opt);

        opt = new RestrictionOption();
        opt.setDescription("Entre");
        opt.setRestriction(EnumConstantsCriteria.BETWEEN);
        aux.add(opt);

        opt = new RestrictionOption();
        opt.setDescription("Nulo");
        opt.setRestriction(EnumConstantsCriteria.IS_NULL);
        aux.add(opt);

        opt = new RestrictionOption();
        opt.setDescription("Nao Nulo");
        opt.setRestriction(EnumConstantsCriteria.IS_NOT_NULL);
        aux.add(opt);

        return aux;
    }

    @Override
    public Format getFormatter() {
        return format;
    }

    @Override
    public void setFormatter(Format format) {
        this.format = format;
    }

    @Override
    public BigInteger getDefaultValue() {
        return new BigInteger("0");
    }

    @Override
    public BigInteger convertValue(String value) {
        // Null, empty, whitespace-only and the literal text "null" in any case all mean no value.
        if (value == null || "null".equalsIgnoreCase(value) || value.trim().length() == 0) {
            return null;
        }
        try {
            // The locale format may parse a fraction; toBigIntegerExact then throws
            // ArithmeticException instead of ExcepFormat.
            Number ret = (Number) format.parseObject(value);
            // In an English locale "1,234" parses to a BigDecimal whose text "1234" gives 1234. A
            // custom Format returning a Long or Double also works, since only its toString is
            // read.
            return new BigDecimal(ret.toString()).toBigIntegerExact();
        } catch (ParseException ex) {
            ex.printStackTrace();
            // The parse failure is wrapped in ExcepFormat with the target class, the formatter's
            // text and the rejected input.
            throw new ExcepFormat(ex, BigInteger.class, format.toString(), value);
        }
    }

    @Override
    public BigInteger convertStrNativeValue(String value) {
        if (value == null || "null".equalsIgnoreCase(value) || value.trim().length() == 0) {
            return null;
        }
        // No formatter is used here, so the input must be plain digits with an optional sign;
        // "1,234" throws NumberFormatException.
        return new BigInteger(value);
    }

    @Override
    public String convertValueToString(BigInteger value) {
        if (value == null) {
            return null;
        }
        // Display text follows the current formatter, so with the default one 1234567 prints with
        // locale grouping, such as "1,234,567" in an English locale.
        return getFormatter().format(value);
    }

    @Override
    public String convertValueToStringNative(BigInteger value) {
        if (value == null) {
            return null;
        }
        return String.valueOf(value);
    }

    @Override
    public Class getConverterClass() {
        return BigInteger.class;
    }

    @Override
    public String getDefaultValueStr() {
        return convertValueToStringNative(getDefaultValue());
    }

    @Override
    public String getDefaultValueStrNative() {
        return convertValueToString(getDefaultValue());
    }
}
