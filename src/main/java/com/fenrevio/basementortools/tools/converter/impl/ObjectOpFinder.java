/*
 * Handles filter values of no specific type. Text input passes through unchanged, as the same
 * String object, and output is produced by the optional Format when one is set, otherwise by
 * String.valueOf. No format is created by default, so a formatter must come from the constructor
 * or setFormatter. The offered operators are the five text-style options that StringOpFinder also
 * lists.
 */
package com.fenrevio.basementortools.tools.converter.impl;

import com.fenrevio.basementortools.constants.EnumConstantsCriteria;

import java.text.Format;
import java.util.ArrayList;
import java.util.List;

public class ObjectOpFinder implements OpFinder<Object> {

    private Format format;

    public ObjectOpFinder() {
    }

    public ObjectOpFinder(Format format) {
        this.format = format;
    }

    @Override
    public List<RestrictionOption> getRestrictions() {
        // A new list is built on each call. Text matching comes first, followed by equality and
        // null checks; there are no ordering or range options.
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
    public Object getDefaultValue() {
        return null;
    }

    @Override
    public Object convertValue(String value) {
        // No parsing, trimming or null-word handling: blank text and "null" come back exactly as
        // given.
        return value;
    }

    /**
     * An overload outside OpFinder that takes any object and formats it the same way as
     * convertValueToString, falling back to String.valueOf when no formatter is set.
     */
    public String convertValue(Object value) {
        if (value == null) {
            return null;
        }
        if (format == null) {
            return String.valueOf(value);
        }
        return this.format.format(value);
    }

    @Override
    public Object convertStrNativeValue(String value) {
        return value;
    }

    @Override
    public String convertValueToString(Object value) {
        if (value == null) {
            return null;
        }
        // The null check lets the no-argument constructor work without a formatter. In that case
        // 42 becomes "42" through String.valueOf.
        if (getFormatter() == null) {
            return String.valueOf(value);
        }
        return getFormatter().format(value);
    }

    @Override
    public String convertValueToStringNative(Object value) {
        if (value == null) {
            return null;
        }
        return String.valueOf(value);
    }

    @Override
    public Class getConverterClass() {
        return Object.class;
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
