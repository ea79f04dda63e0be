/*
 * Converts Double values between text and objects and lists the restrictions a search screen can
 * offer for them. Only the output path uses the Format field: convertValueToString formats through
 * it. Both string-to-value methods call Double.valueOf directly, so they accept the same input.
 * The default Format is the locale number instance set to show at least two fraction digits.
 */
package com.fenrevio.basementortools.tools.converter.impl;

import com.fenrevio.basementortools.constants.EnumConstantsCriteria;

import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class DoubleOpFinder implements OpFinder<Double> {
    private Format format;

    /**
     * With the default format in an English locale, 0.0 prints as "0.00" and 1234.5 as "1,234.50".
     * The default maximum of three fraction digits rounds 1.23456 to "1.235".
     */
    public DoubleOpFinder() {
        this.format = NumberFormat.getNumberInstance();
        ((NumberFormat) format).setMinimumFractionDigits(2);
    }

    public DoubleOpFinder(Format format) {
        this.format = format;
    }

    @Override
    public List<RestrictionOption> getRestrictions() {
        // Returns a new list of the nine options on each call, in the same order as the other
        // finders.
        List rest = new ArrayList();
        RestrictionOption opt = null;

        opt = new RestrictionOption();
        opt.setDescription("Igual a");
        opt.setRestriction(EnumConstantsCriteria.EQUAL);
        rest.add(opt);

        opt = new RestrictionOption();
        opt.setDescription("Diferente de");
        opt.setRestriction(EnumConstantsCriteria.NOT_EQUAL);
        rest.add(opt);

        opt = new RestrictionOption();
        opt.setDescription("Maior que");
        opt.setRestriction(EnumConstantsCriteria.GREATER);
        rest.add(opt);

        opt = new RestrictionOption();
        opt.setDescription("Maior igual a");
        opt.setRestriction(EnumConstantsCriteria.GREATER_EQUAL);
        rest.add(opt);

        opt = new RestrictionOption();
        opt.setDescription("Menor que");
        opt.setRestriction(EnumConstantsCriteria.LESS);
        rest.add(opt);

        opt = new RestrictionOption();
        opt.setDescription("Menor igual ");
        opt.setRestriction(EnumConstantsCriteria.LESS_EQUAL);
        rest.add(opt);

        opt = new RestrictionOption();
        opt.setDescription("Entre");
        opt.setRestriction(EnumConstantsCriteria.BETWEEN);
        rest.add(opt);

        opt = new RestrictionOption();
        opt.setDescription("Nulo");
        opt.setRestriction(EnumConstantsCriteria.IS_NULL);
        rest.add(opt);

        opt = new RestrictionOption();
        opt.setDescription("Nao Nulo");
        opt.setRestriction(EnumConstantsCriteria.IS_NOT_NULL);
        rest.add(opt);
        return rest;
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
    public Double getDefaultValue() {
        return 0.0;
    }

    @Override
    public Double convertValue(String value) {
        if (value == null || "null".equalsIgnoreCase(value) || value.trim().length() == 0) {
            return null;
        }
        // Input is not read through the formatter. Double.valueOf accepts "1234.5" or "1e3", but a
        // grouped "1,234.50" throws NumberFormatException, not ExcepFormat.
        return Double.valueOf(value);
    }

    @Override
    public Double convertStrNativeValue(String value) {
        if (value == null || "null".equalsIgnoreCase(value) || value.trim().length() == 0) {
            return null;
        }
        return Double.valueOf(value);
    }

    @Override
    public String convertValueToString(Double value) {
        if (value == null) {
            return null;
        }
        return getFormatter().format(value);
    }

    @Override
    public String convertValueToStringNative(Double value) {
        if (value == null) {
            return null;
        }
        // Native text is Java's own, such as "1234.5" or "1.0E7", which Double.valueOf reads back.
        return String.valueOf(value);
    }

    @Override
    public Class getConverterClass() {
        return Double.class;
    }

    @Override
    public String getDefaultValueStr() {
        // Yields "0.00" with the default format in an English locale.
        return convertValueToString(getDefaultValue());
    }

    @Override
    public String getDefaultValueStrNative() {
        return convertValueToStringNative(getDefaultValue());
    }

}
