/*
 * Converts filter text to Short values and back, and lists the comparison operators offered for a
 * short field. The default format is the locale's integer NumberFormat, which setFormatter can
 * replace, and the native methods use Short's own decimal text instead. Parsing goes through the
 * wider Number returned by the format and then narrows it, refusing any value that does not fit.
 * Null maps to null, and text input that is blank or the word null, in any case, yields null.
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

public class ShortOpFinder implements OpFinder<Short> {

    private Format format;

    public ShortOpFinder() {
        this.format = NumberFormat.getIntegerInstance();
    }

    public ShortOpFinder(Format format) {
        this.format = format;
    }

    @Override
    public List<RestrictionOption> getRestrictions() {
        // A new list is built on each call, with the same nine operators in the same order as
        // LongOpFinder.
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
        opt.setDescription("Maior igual ");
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
    public Short getDefaultValue() {
        return (short) 0;
    }

    @Override
    public Short convertValue(String value) {
        if ((value == null) || ("null".equalsIgnoreCase(value)) || (value.trim().length() == 0)) {
            return null;
        }
        value = ToolString.trim(value);
        // Checked again because the text returned by ToolString.trim is what gets parsed, and an
        // empty one must give null rather than a parse error.
        if (value.trim().length() == 0) {
            return null;
        }
        try {
            // A value outside the short range, such as 70000, is refused instead of wrapping.
            Number numero = (Number) format.parseObject(value);
            // Comparing the long view with the short view detects overflow: -32768 gives the same
            // value both ways and passes, while 40000 reads as 40000 as a long but -25536 as a
            // short, so it is refused. A fraction from a custom format, such as 3.7, gives 3 both
            // ways and is truncated.
            if (numero.longValue() != numero.shortValue()) {
                // ExcepFormat is unchecked, since the method declares no exception, so it cannot
                // be a ParseException and leaves the method without passing through the catch
                // below. Its cause is null here.
                throw new ExcepFormat(null, Short.class, format.toString(), value);
            }
            return numero.shortValue();
        } catch (ParseException ex) {
            ex.printStackTrace();
            throw new ExcepFormat(ex, Short.class, format.toString(), value);
        }
    }

    @Override
    public Short convertStrNativeValue(String value) {
        if ((value == null) || ("null".equalsIgnoreCase(value)) || (value.trim().length() == 0)) {
            return null;
        }
        // No trimming or locale handling here: " 7" or "1,000" throws NumberFormatException, and
        // so does a value outside the short range, such as "40000".
        return Short.valueOf(value);
    }

    @Override
    public String convertValueToString(Short value) {
        if (value == null) {
            return null;
        }
        // The output depends on the format's locale, so 12345 may come out with grouping, such as
        // "12,345", unlike the plain "12345" of convertValueToStringNative.
        return getFormatter().format(value);
    }

    @Override
    public String convertValueToStringNative(Short value) {
        if (value == null) {
            return null;
        }
        return String.valueOf(value);
    }

    @Override
    public Class getConverterClass() {
        return Short.class;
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
