/*
 * Converts dates between display text, a native millisecond string and Date objects, and lists the
 * restrictions a search screen can offer for dates. Display parsing and formatting both use the
 * Format field. It defaults to a day/month/year pattern and can be swapped by the factory's mask
 * or by setFormatter. The native pair stores the epoch-millisecond count, so it keeps the time of
 * day that the display pattern may drop.
 */
package com.fenrevio.basementortools.tools.converter.impl;

import com.fenrevio.basementorexceptions.exceptions.impl.formatter.ExcepFormat;
import com.fenrevio.basementortools.constants.EnumConstantsCriteria;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateOpFinder implements OpFinder<Date> {

    private Format format;

    public DateOpFinder() {
        // Without a mask only the date part is parsed and printed, so "25/12/2020" becomes
        // midnight of that day in the default time zone.
        this.format = new SimpleDateFormat("dd/MM/yyyy");
    }

    /**
     * The Format given must return a Date from parseObject, since convertValue casts its result.
     */
    public DateOpFinder(Format format) {
        this.format = format;
    }

    @Override
    public List<RestrictionOption> getRestrictions() {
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
        opt.setDescription("Entre datas");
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
    public Date getDefaultValue() {
        // The default is the current instant, so each call gives a different value and the default
        // strings change with the clock.
        return new Date();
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
    public Date convertValue(String value) {
        if (value == null || "null".equalsIgnoreCase(value) || value.trim().length() == 0) {
            return null;
        }
        try {
            // A default SimpleDateFormat is lenient, so "32/01/2020" rolls over to 1 February
            // instead of failing.
            return (Date) format.parseObject(value);
        } catch (ParseException ex) {
            // The ParseException leaves wrapped in ExcepFormat, with no stack trace printed here.
            throw new ExcepFormat(ex, Date.class, format.toString(), value);
        }
    }

    @Override
    public Date convertStrNativeValue(String value) {
        if (value == null || "null".equalsIgnoreCase(value) || value.trim().length() == 0) {
            return null;
        }
        // The native text is a millisecond count, such as "0" for the epoch start; anything
        // non-numeric throws NumberFormatException.
        return new Date(Long.parseLong(value));
    }

    @Override
    public String convertValueToString(Date value) {
        if (value == null) {
            return null;
        }
        return getFormatter().format(value);
    }

    @Override
    public String convertValueToStringNative(Date value) {
        if (value == null) {
            return null;
        }
        return String.valueOf(value.getTime());
    }

    @Override
    public Class getConverterClass() {
        return Date.class;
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
