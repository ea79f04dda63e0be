/*
 * Checks that CompObjectConverter turns text into a value of a class named by its full name, and a
 * value back into text. It also checks the restriction lists CompRestrictionsFactory offers per
 * type, and that bad or out-of-range text raises ExcepFormat.
 */
package com.fenrevio.basementortools.tools.converter;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.fenrevio.basementorexceptions.exceptions.impl.formatter.ExcepFormat;
import com.fenrevio.basementortools.constants.EnumConstantsCriteria;
import com.fenrevio.basementortools.tools.converter.impl.DateOpFinder;
import com.fenrevio.basementortools.tools.converter.impl.RestrictionOption;

import java.math.BigInteger;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;

class CompObjectConverterTest {

    @Test
    void textBecomesTypedValueByClassAndBack() {
        // The first argument is the full class name, which picks the target type.
        assertThat(CompObjectConverter.convertStringToObject("java.lang.Integer", "1234")).isEqualTo(1234);
        assertThat(CompObjectConverter.convertStringToObject("java.lang.Long", "98765")).isEqualTo(98765L);
        assertThat(CompObjectConverter.convertStringToObject("java.math.BigInteger", "42")).isEqualTo(BigInteger.valueOf(42));
        assertThat(CompObjectConverter.convertStringToObject("java.lang.Double", "1.5")).isEqualTo(1.5);
        assertThat(CompObjectConverter.convertStringToObject("java.lang.String", "abc")).isEqualTo("abc");
        // Text is read as day/month/year hour:minute; GregorianCalendar counts months from zero,
        // so 2 is March.
        assertThat(CompObjectConverter.convertStringToObject("java.util.Date", "05/03/2024 10:30"))
                .isEqualTo(new GregorianCalendar(2024, 2, 5, 10, 30).getTime());
        // 25 cannot be a month, which confirms that the first field is read as the day.
        assertThat(CompObjectConverter.convertStringToObject("java.util.Date", "25/12/2023 12:30"))
                .isEqualTo(new GregorianCalendar(2023, 11, 25, 12, 30).getTime());
        // Blank text gives null rather than an error.
        assertThat(CompObjectConverter.convertStringToObject("java.lang.Integer", " ")).isNull();

        // The native form of a Date is milliseconds since the epoch, and 86400000 is exactly one
        // day after it.
        assertThat(CompObjectConverter.convertStrNativeValue("java.util.Date", "86400000")).isEqualTo(new Date(86400000L));
        assertThat(CompObjectConverter.convertStrNativeValue("java.lang.Short", "12")).isEqualTo((short) 12);
        assertThat(CompObjectConverter.convertValueToString("java.lang.Integer", 77)).isEqualTo("77");
        // Here the value is a String under a UUID class name, and its text comes back unchanged.
        assertThat(CompObjectConverter.convertValueToString("java.util.UUID", "x-y")).isEqualTo("x-y");
    }

    @Test
    void criteriaAreOfferedPerTypeAndABadValueRaisesExcepFormat() {
        List<RestrictionOption> inteiro = CompRestrictionsFactory.getRestrictions(Integer.class).getRestrictions();
        List<RestrictionOption> texto = CompRestrictionsFactory.getRestrictions(String.class).getRestrictions();
        // Integer offers nine criteria, among them equality, a range and a null check.
        assertThat(inteiro).extracting(RestrictionOption::getRestriction)
                .contains(EnumConstantsCriteria.EQUAL, EnumConstantsCriteria.BETWEEN, EnumConstantsCriteria.IS_NULL).hasSize(9);
        // For text, ILIKE comes first and greater-than is not offered.
        assertThat(texto).extracting(RestrictionOption::getRestriction)
                .startsWith(EnumConstantsCriteria.ILIKE).doesNotContain(EnumConstantsCriteria.GREATER);

        // The exception message carries the rejected text.
        assertThatThrownBy(() -> CompObjectConverter.convertStringToObject("java.lang.Integer", "abc"))
                .isInstanceOf(ExcepFormat.class).hasMessageContaining("abc");
        assertThatThrownBy(() -> CompObjectConverter.convertStringToObject("java.util.Date", "ontem"))
                .isInstanceOf(ExcepFormat.class);
        // 70000 exceeds the Short maximum of 32767.
        assertThatThrownBy(() -> CompObjectConverter.convertStringToObject("java.lang.Short", "70000"))
                .isInstanceOf(ExcepFormat.class);
        // 2147483648 is Integer.MAX_VALUE + 1, one past the top.
        assertThatThrownBy(() -> CompObjectConverter.convertStringToObject("java.lang.Integer", "2147483648"))
                .isInstanceOf(ExcepFormat.class);
        // Twenty-one digits, beyond the long maximum of about 9.2 × 10^18, still parse as a
        // BigInteger.
        assertThat(CompObjectConverter.convertStringToObject("java.math.BigInteger", "123456789012345678901"))
                .isEqualTo(new BigInteger("123456789012345678901"));
        // the default display text is read back by convertValue
        DateOpFinder data = new DateOpFinder();
        assertThat(data.convertValue(data.getDefaultValueStr())).isNotNull();
    }
}
