/*
 * Checks that formatMessage fills numbered placeholders in order and writes the integer 3050
 * without a grouping separator, as a JDBC URL needs.
 */
package com.fenrevio.basementortools.tools.string;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class ToolStringTest {

    @Test
    void formatMessageWritesThePortAsPlainDigits() {
        String url = ToolString.formatMessage("jdbc:firebirdsql://{0}:{1}/{2}", "localhost", 3050, "x.fdb");

        assertThat(url).isEqualTo("jdbc:firebirdsql://localhost:3050/x.fdb");
    }
}
