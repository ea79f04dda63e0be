/*
 * Contract for a per-type converter: the criteria operators a field of type T offers, and
 * conversion of T between text and values, both through a replaceable Format and through plain
 * native forms.
 */
package com.fenrevio.basementortools.tools.converter.impl;

import java.text.Format;
import java.util.List;

public interface OpFinder<T> {

    public Format getFormatter();

    public void setFormatter(Format format);

    public List<RestrictionOption> getRestrictions();

    public T getDefaultValue();

    public T convertValue(String value);

    public T convertStrNativeValue(String value);

    public String convertValueToString(T value);

    public String convertValueToStringNative(T value);

    public Class getConverterClass();

    public String getDefaultValueStr();

    public String getDefaultValueStrNative();

}
