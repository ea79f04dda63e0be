/*
 * Checks that get, given each constant's own value, returns that very constant, so no two
 * constants share a value and lookup reaches every one.
 */
package com.fenrevio.basementortools.constants;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class EnumConstantsTextDynamicTest {

    @Test
    void eachTokenTypeIsFoundByItsCode() {
        for (EnumConstantsTextDynamic tipo : EnumConstantsTextDynamic.values()) {
            assertThat(EnumConstantsTextDynamic.get(tipo.getValue())).isSameAs(tipo);
        }
    }
}
