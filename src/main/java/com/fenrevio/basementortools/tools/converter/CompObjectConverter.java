package com.fenrevio.basementortools.tools.converter;

import com.fenrevio.basementortools.tools.converter.impl.OpFinder;

public class CompObjectConverter {

    /**
     * Convert a string value to the Object Value
     *
     * @param classe
     * @param value
     * @return
     */
    public static Object convertStringToObject(String classe, String value) {
        if (classe == null) {
            return null;
        }
        // The mask is passed as given, so a Date class gets a formatter that parses "dd/MM/yyyy
        // HH:mm"; non-date classes ignore it.
        OpFinder op = CompRestrictionsFactory.getRestrictions(classe, "dd/MM/yyyy HH:mm");
        Object result = null;
        // A null value yields null without calling the converter, so a null class and a null value
        // both return null.
        if (value != null) {
            result = op.convertValue(value);
        }
        return result;
    }

    /**
     *
     * Converte o valor nativo do objeto para o valor do objeto;
     *
     * @param classeParametro
     * @param valorParametro
     * @return
     */
    public static Object convertStrNativeValue(String classeParametro, String valorParametro) {
        // A null class name gets a StringOpFinder from the factory, so this never fails on a null
        // class.
        OpFinder op = CompRestrictionsFactory.getRestrictions(classeParametro);
        return op.convertStrNativeValue(valorParametro);
    }

    public static String convertValueToString(String classeParametro, Object found) {
        OpFinder op = CompRestrictionsFactory.getRestrictions(classeParametro);
        return op.convertValueToString(found);
    }
}
