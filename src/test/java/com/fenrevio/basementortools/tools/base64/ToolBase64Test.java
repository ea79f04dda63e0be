/*
 * Round-trips text, raw bytes and serialized objects through ToolBase64. It also checks that
 * decoding into an object refuses a class outside the allowed set, raising ExceptionIO.
 */
package com.fenrevio.basementortools.tools.base64;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ToolBase64Test {

    @Test
    void encodesAndDecodesStrings() throws Exception {
        assertThat(ToolBase64.encodeBase64("Ola mundo")).isEqualTo("T2xhIG11bmRv");
        assertThat(ToolBase64.decodeBase64String("T2xhIG11bmRv")).isEqualTo("Ola mundo");
    }

    @Test
    void encodesAndDecodesBytes() throws Exception {
        // The bytes cover zero, a value with the high bit set, a control character and a letter,
        // so sign handling shows in the result.
        byte[] dados = {0, (byte) 0xFF, 10, 65};

        String texto = ToolBase64.encodeBase64(dados);

        // Four bytes make one full three-byte group plus one spare byte, which gives eight
        // characters ending in two padding signs.
        assertThat(texto).isEqualTo("AP8KQQ==");
        assertThat(ToolBase64.decodeBase64(texto)).containsExactly(dados);
        // The byte-array overload decodes the same text as the String overload.
        assertThat(ToolBase64.decodeBase64(texto.getBytes())).containsExactly(dados);
    }

    @Test
    void encodesAndDecodesSerializedObjects() throws Exception {
        ArrayList<String> lista = new ArrayList<>(List.of("a", "b"));

        String texto = ToolBase64.encodeBase64(lista);

        // ArrayList and String belong to the JDK base module, so this list comes back equal.
        assertThat(ToolBase64.decodeBase64ToObj(texto)).isEqualTo(lista);
        // a class outside the JDK base module and this library is not instantiated
        String ponto = ToolBase64.encodeBase64(new java.awt.Point(1, 2));
        assertThatThrownBy(() -> ToolBase64.decodeBase64ToObj(ponto)).isInstanceOf(ExceptionIO.class);
    }
}
