/*
 * Converts filter text to Long values and back, and lists the comparison operators offered for a
 * long field. Parsing and display go through a java.text.Format, by default the locale's integer
 * NumberFormat, which setFormatter can replace at any time. The native methods bypass it and use
 * Long's own decimal text. Null maps to null, and text input that is blank or the word null, in
 * any case, also yields null.
 */
package com.fenrevio.basementortools.tools.converter.impl;

import com.fenrevio.basementorexceptions.exceptions.impl.formatter.ExcepFormat;
import com.fenrevio.basementortools.constants.EnumConstantsCriteria;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class LongOpFinder implements OpFinder<Long> {

    private Format format;

    public LongOpFinder() {
        this.format = NumberFormat.getIntegerInstance();
    }

    public LongOpFinder(Format format) {
        this.format = format;
    }

    @Override
    public List<RestrictionOption> getRestrictions() {
        // A new list is built on each call, so a caller that edits it does not change later
        // results. It holds nine options in this order: equality, ordering, range and null checks.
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
        opt.setDescription("Menor igual a");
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
    public Long getDefaultValue() {
        return (long) 0;
    }

    @Override
    public Long convertValue(String value) {
        if ((value == null) || ("null".equalsIgnoreCase(value)) || (value.trim().length() == 0)) {
            return null;
        }
        value = ToolString.trim(value);
        // Checked again because the string returned by ToolString.trim is what gets parsed, and an
        // empty one must give null rather than a parse error.
        if (value.trim().length() == 0) {
            return null;
        }
        try {
            // With the default integer format the parse reads a leading number and stops at the
            // first unusable character, so "12abc" gives 12, while "abc" raises ParseException; a
            // custom format yielding a fraction is truncated by longValue.
            return ((Number) format.parseObject(value)).longValue();
        } catch (ParseException ex) {
            ex.printStackTrace();
            throw new ExcepFormat(ex, Long.class, format.toString(), value);
        }
    }

    @Override
    public Long convertStrNativeValue(String value) {
        if ((value == null) || ("null".equalsIgnoreCase(value)) || (value.trim().length() == 0)) {
            return null;
        }
        // No trimming or locale handling here: "42" parses, but " 42" or "1,000" throws
        // NumberFormatException.
        return Long.valueOf(value);
    }

    @Override
    public String convertValueToString(Long value) {
        if (value == null) {
            return null;
        }
        // The output depends on the format's locale, so 1234567 may come out with grouping
        // separators, such as "1,234,567", unlike the plain "1234567" of
        // convertValueToStringNative.
        return getFormatter().format(value);
    }

    @Override
    public String convertValueToStringNative(Long value) {
        if (value == null) {
            return null;
        }
        return String.valueOf(value);
    }

    @Override
    public Class getConverterClass() {
        return Long.class;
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
