/*
 * Compiles source text to class bytes at run time and defines the class twice, once from the bytes
 * and once from their hex encoding.
 */
package com.fenrevio.basementortools.tools.java;

import static org.assertj.core.api.Assertions.assertThat;

import org.apache.commons.codec.binary.Hex;
import org.junit.jupiter.api.Test;

class ToolJavaTest {

    @Test
    void compilesSourceAtRunTimeAndLoadsTheClassAlsoFromHex() throws Exception {
        byte[] bytes = ToolJava.compileCode("SaudacaoToolJavaTest",
                "public class SaudacaoToolJavaTest { public String toString() { return \"ola \" + (20 + 22); } }");
        Class c = ToolJava.loadClass("SaudacaoToolJavaTest", bytes);
        assertThat(c.getDeclaredConstructor().newInstance()).hasToString("ola 42");

        Class h = ToolJava.loadClassHex("SaudacaoToolJavaTest", Hex.encodeHexString(bytes));
        // The hex load gives a separate Class object, not the one defined from the bytes.
        assertThat(h).isNotSameAs(c);
        assertThat(h.getDeclaredConstructor().newInstance()).hasToString("ola 42");
    }
}
