/*
 * Builds a three-level cause chain and checks how ToolException searches it by message text and by
 * exception class, and how it prints it.
 */
package com.fenrevio.basementortools.tools.exception;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.jupiter.api.Test;

class ToolExceptionTest {

    @Test
    void causeChainIsSearchedByMessageAndClassAndPrinted() {
        IOException raiz = new IOException("Disco cheio");
        RuntimeException ex = new RuntimeException("falha ao gravar", new UncheckedIOException("io", raiz));

        // "disco  CHEIO", with a double space and upper case, still matches "Disco cheio", so the
        // search ignores case and spacing differences.
        assertThat(ToolException.findMessage(ex, "disco  CHEIO")).isTrue();
        assertThat(ToolException.findMessage(ex, "rede")).isFalse();
        assertThat(ToolException.findException(ex, IOException.class)).isTrue();
        // When an instance is given, the match is by its class, and an UncheckedIOException is in
        // the chain.
        assertThat(ToolException.findException(ex, new UncheckedIOException("x", new IOException()))).isTrue();
        assertThat(ToolException.findException(ex, IllegalStateException.class)).isFalse();
        assertThat(ToolException.findException(new RuntimeException("x", new NoClassDefFoundError("y")), new IOException())).isFalse();
        // The outer exception is itself an Exception, and it is the one returned, ahead of the
        // root.
        assertThat(ToolException.getException(ex, Exception.class)).isSameAs(ex);
        assertThat(ToolException.getException(ex, IOException.class)).isSameAs(raiz);

        // toString begins with a newline and then the root cause, and it ends with the outer
        // message.
        assertThat(ToolException.toString(ex)).startsWith("\njava.io.IOException: Disco cheio").endsWith("falha ao gravar");
        assertThat(ToolException.getFullPrintStrack(ex)).startsWith("java.io.IOException: Disco cheio\n\tcom.fenrevio")
                .contains("\njava.lang.RuntimeException: falha ao gravar\n\t");
    }
}
