/*
 * Converts Integer values between text and objects and lists the restrictions a search screen can
 * offer for them. convertValue parses through the Format field, by default the locale integer
 * instance, and rejects results outside the int range. convertValueToString formats through the
 * same field. The native methods use Integer.valueOf and String.valueOf and never touch the
 * Format.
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

public class IntegerOpFinder implements OpFinder<Integer> {

    private Format format;

    public IntegerOpFinder() {
        // The integer instance parses only up to the decimal separator, so "12.7" parses to 12.
        this.format = NumberFormat.getIntegerInstance();
    }

    /**
     * The Format must return a Number from parseObject, since convertValue casts to it.
     */
    public IntegerOpFinder(Format format) {
        this.format = format;
    }

    @Override
    public List<RestrictionOption> getRestrictions() {
        // Returns a new list each call, so a caller may modify it without affecting later calls.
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
    public Integer getDefaultValue() {
        return 0;
    }

    @Override
    public Integer convertValue(String value) {
        // Null, empty, whitespace-only and "null" in any case return null before ToolString is
        // applied.
        if (value == null || "null".equalsIgnoreCase(value) || value.trim().length() == 0) {
            return null;
        }
        // The result of ToolString.trim is checked for emptiness again, so if it leaves nothing
        // the method returns null instead of parsing.
        value = ToolString.trim(value);
        if (value.trim().length() == 0) {
            return null;
        }
        try {
            // A value outside the int range, such as 2147483648, is refused instead of wrapping.
            Number numero = (Number) format.parseObject(value);
            // A Long such as 3000000000 has intValue -1294967296, so the two values differ. The
            // ExcepFormat thrown here carries no cause.
            if (numero.longValue() != numero.intValue()) {
                throw new ExcepFormat(null, Integer.class, format.toString(), value);
            }
            return numero.intValue();
        } catch (ParseException ex) {
            ex.printStackTrace();
            throw new ExcepFormat(ex, Integer.class, format.toString(), value);
        }
    }

    @Override
    public Integer convertStrNativeValue(String value) {
        if (value == null || "null".equalsIgnoreCase(value) || value.trim().length() == 0) {
            return null;
        }
        // Plain decimal only: "-42" gives -42, while "1,000" throws NumberFormatException.
        return Integer.valueOf(value);
    }

    @Override
    public String convertValueToString(Integer value) {
        if (value == null) {
            return null;
        }
        // With the default format 1234567 prints grouped, such as "1,234,567" in an English
        // locale.
        return getFormatter().format(value);
    }

    @Override
    public String convertValueToStringNative(Integer value) {
        if (value == null) {
            return null;
        }
        return String.valueOf(value);
    }

    @Override
    public Class getConverterClass() {
        return Integer.class;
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
