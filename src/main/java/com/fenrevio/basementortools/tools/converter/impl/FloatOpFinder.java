/*
 * Converts Float values between text and objects and lists the restrictions a search screen can
 * offer for them. Both string-to-value methods call Float.valueOf and ignore the Format field;
 * only convertValueToString uses it. The default Format is the locale number instance with at
 * least two fraction digits. A grouped display string such as "1,234.00" does not parse back,
 * while native text from convertValueToStringNative does.
 */
package com.fenrevio.basementortools.tools.converter.impl;

import com.fenrevio.basementortools.constants.EnumConstantsCriteria;

import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class FloatOpFinder implements OpFinder<Float> {

    private Format format;

    public FloatOpFinder() {
        // The Float widens to double for display, so 0.1F prints as "0.10" with two to three
        // fraction digits, while its native text stays "0.1".
        this.format = NumberFormat.getNumberInstance();
    ((NumberFormat) format).setMinimumFractionDigits(2);
    }

    public FloatOpFinder(Format format) {
        this.format = format;
    }

    @Override
    public List<RestrictionOption> getRestrictions() {
        // Builds a fresh list of nine options per call, each label paired with its
        // EnumConstantsCriteria constant.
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
    public Float getDefaultValue() {
        // Zero prints as "0.00" through the default formatter and as "0.0" natively.
        return 0F;
    }

    @Override
    public Float convertValue(String value) {
        if (value == null || "null".equalsIgnoreCase(value) || value.trim().length() == 0) {
            return null;
        }
        // Float.valueOf takes Java literal syntax such as "3.5" or "3.5f"; any text that is not
        // such a literal throws NumberFormatException.
        return Float.valueOf(value);
    }

    @Override
    public Float convertStrNativeValue(String value) {
        if (value == null || "null".equalsIgnoreCase(value) || value.trim().length() == 0) {
            return null;
        }
        // Same rule as convertValue, so a native string and an ungrouped display string parse
        // alike.
        return Float.valueOf(value);
    }

    @Override
    public String convertValueToString(Float value) {
        if (value == null) {
            return null;
        }
        return getFormatter().format(value);
    }

    @Override
    public String convertValueToStringNative(Float value) {
        if (value == null) {
            return null;
        }
        return String.valueOf(value);
    }

    @Override
    public Class getConverterClass() {
        return Float.class;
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
