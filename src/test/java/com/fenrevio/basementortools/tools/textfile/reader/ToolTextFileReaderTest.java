/*
 * Parses two pipe-delimited SPED lines from an ISO-8859-1 stream with ToolTextFileReader and
 * checks how fields are indexed and converted: plain text, a ddMMyyyy date, a comma decimal, empty
 * fields as string and as number, and a date parse failure.
 */
package com.fenrevio.basementortools.tools.textfile.reader;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.fenrevio.basementorexceptions.exceptions.impl.parse.ExceptionParseObject;
import com.fenrevio.basementortools.tools.textfile.reader.model.TextLineReader;

class ToolTextFileReaderTest {

    @Test
    void splitsSpedLinesWithTheRecordCodeAsFieldZero() throws Exception {
        String sped = "|0000|017|0|01012023|31012023|EMPRESA LTDA|\r\n"
                + "|0200|P1|PARAFUSO||||00|73181500||||1234,56||\r\n";
        List<TextLineReader> lines = new ToolTextFileReader(
                new ByteArrayInputStream(sped.getBytes(StandardCharsets.ISO_8859_1)), '|').getLines();

        assertThat(lines).hasSize(2);
        TextLineReader empresa = lines.get(0);
        // The leading '|' yields no empty field zero: index 0 is the record code, so index n is
        // the n-th field after it.
        assertThat(empresa.getReg(0).asString()).isEqualTo("0000");
        assertThat(empresa.getReg(5).asString()).isEqualTo("EMPRESA LTDA");
        assertThat(new SimpleDateFormat("dd/MM/yyyy").format(empresa.getReg(3).asDate())).isEqualTo("01/01/2023");

        TextLineReader produto = lines.get(1);
        assertThat(produto.getReg(11).asDouble()).isEqualTo(1234.56);
        // Fields 3 and 12 are empty between two pipes: an empty field reads as null with asString
        // but as 0.0 with asDouble.
        assertThat(produto.getReg(3).asString()).isNull();
        assertThat(produto.getReg(12).asDouble()).isEqualTo(0.0);
        // Text that is not a date, such as the product name in field 2, makes asDate throw
        // ExceptionParseObject rather than return null.
        assertThatThrownBy(() -> produto.getReg(2).asDate()).isInstanceOf(ExceptionParseObject.class);
    }
}
