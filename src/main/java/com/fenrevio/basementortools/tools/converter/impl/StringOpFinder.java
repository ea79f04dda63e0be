/*
 * Handles text filter values. It offers text matching, equality and null operators, and can
 * optionally reshape strings through a Format in both directions. No format is created by default,
 * so without one, strings pass through unchanged apart from blank input, which convertValue turns
 * into null.
 */
package com.fenrevio.basementortools.tools.converter.impl;

import com.fenrevio.basementortools.constants.EnumConstantsCriteria;

import java.text.Format;
import java.util.ArrayList;
import java.util.List;

public class StringOpFinder implements OpFinder<String> {

    private Format format;

    public StringOpFinder() {
    }

    public StringOpFinder(Format format) {
        this.format = format;
    }

    @Override
    public List<RestrictionOption> getRestrictions() {
        List aux = new ArrayList();
        RestrictionOption opt = null;
        opt = new RestrictionOption();
        opt.setDescription("Contendo");
        opt.setRestriction(EnumConstantsCriteria.ILIKE);
        aux.add(opt);

        opt = new RestrictionOption();
        opt.setDescription("Diferente de");
        opt.setRestriction(EnumConstantsCriteria.NOT_EQUAL);
        aux.add(opt);

        opt = new RestrictionOption();
        opt.setDescription("Igual a");
        opt.setRestriction(EnumConstantsCriteria.EQUAL);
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
    public String getDefaultValue() {
        return "";
    }

    @Override
    public String convertValue(String value) {
        // Blank means empty after trimming, so "   " gives null. Non-blank text is kept untrimmed,
        // and "  abc " stays as it is when no format is set.
        if ((value == null) || (value.trim().length() == 0)) {
            return null;
        }
        if (format == null) {
            return value;
        }
        // A format here is applied to the input string itself, so convertValue and
        // convertValueToString produce the same result for the same non-blank text.
        return this.format.format(value);
    }

    @Override
    public String convertStrNativeValue(String value) {
        // Returns the text exactly as given, without the blank-to-null mapping that convertValue
        // applies.
        return value;
    }

    @Override
    public String convertValueToString(String value) {
        if (value == null) {
            return null;
        }
        if (getFormatter() == null) {
            return value;
        }
        // The null check lets the no-argument constructor work without a formatter, in which case
        // the value is returned as it is.
        return getFormatter().format(value);
    }

    @Override
    public String convertValueToStringNative(String value) {
        if (value == null) {
            return null;
        }
        return String.valueOf(value);
    }

    @Override
    public Class getConverterClass() {
        return String.class;
    }

    @Override
    public String getDefaultValueStr() {
        return convertValueToString(getDefaultValue());
    }

    @Override
    public String getDefaultValueStrNative() {
        return convertValueToStringNative(getDefaultValue());
    }

}
