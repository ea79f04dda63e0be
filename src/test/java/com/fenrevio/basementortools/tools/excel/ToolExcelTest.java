/*
 * Exercises the spreadsheet reader and writer through ExcelSheet with its rows and cells. CSV text
 * and a CSV file are read and checked cell by cell. A sheet built in memory is written as XLS and
 * as XLSX, then read back and compared. Each file test also uses ToolFileTest.descritoresAbertos,
 * which reads Linux's /proc, to check that no descriptor on the file stays open after a write or a
 * read.
 */
package com.fenrevio.basementortools.tools.excel;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenrevio.basementortools.tools.excel.model.ExcelCellType;
import com.fenrevio.basementortools.tools.excel.model.ExcelSheet;
import com.fenrevio.basementortools.tools.excel.model.ExcelType;
import com.fenrevio.basementortools.tools.file.ToolFileTest;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

class ToolExcelTest {

    /**
     * JUnit gives each test its own empty folder and deletes it afterwards, so file names can
     * repeat across tests.
     */
    @TempDir
    Path dir;

    /**
     * Flattens a row to the text of its cells in order, so whole rows can be compared as string
     * lists.
     */
    private static List<String> texts(ExcelSheet.Row row) {
        return row.getCells().stream().map(ExcelSheet.Cell::asString).collect(Collectors.toList());
    }

    @Test
    void readsCsvTextFromStartLineKeepingRecordIndexes() throws Exception {
        ExcelSheet sheet = ToolExcel.read("cab1,cab2\nA,\"B,1\"\nC,D", ',', 1);

        assertThat(sheet.getRows()).hasSize(2);
        assertThat(sheet.getRows().get(0).getIndex()).isEqualTo(1);
        assertThat(texts(sheet.getRows().get(0))).containsExactly("A", "B,1");
        assertThat(texts(sheet.getRows().get(1))).containsExactly("C", "D");
        assertThat(sheet.getRows().get(1).getCells().get(1).getType()).isEqualTo(ExcelCellType.STRING);
    }

    @Test
    void readsCsvFileWithSemicolons() throws Exception {
        File csv = dir.resolve("DADOS.CSV").toFile();
        // read(File) takes no separator argument, so it must recognise both the upper-case .CSV
        // extension and the semicolon separator.
        Files.write(csv.toPath(), "codigo;descricao\n1;Caixa\n2;Pacote\n".getBytes(Charset.defaultCharset()));

        ExcelSheet sheet = ToolExcel.read(csv);

        assertThat(sheet.getRows()).extracting(ToolExcelTest::texts)
                .containsExactly(List.of("codigo", "descricao"), List.of("1", "Caixa"), List.of("2", "Pacote"));
        assertThat(ToolFileTest.descritoresAbertos(csv)).isZero();
    }

    @ParameterizedTest
    @EnumSource(value = ExcelType.class, names = {"XLS", "XLSX"})
    void writesSheetAndReadsItBack(ExcelType type) throws Exception {
        ExcelSheet sheet = new ExcelSheet();
        sheet.setName("Produtos");
        ExcelSheet.Row head = new ExcelSheet.Row(0);
        head.getCells().add(cell(0, "nome", ExcelCellType.STRING));
        head.getCells().add(cell(1, "preco", ExcelCellType.STRING));
        head.getCells().add(cell(2, "ativo", ExcelCellType.STRING));
        // Index 2 leaves a gap after the header, so the read-back can show that row indexes
        // survive instead of being packed to 0 and 1.
        ExcelSheet.Row data = new ExcelSheet.Row(2);
        data.getCells().add(cell(0, "Caneta", ExcelCellType.STRING));
        // Numeric data is held as text in the default locale's format, for example "1,234.5" under
        // an English locale, and asDouble on the read-back must still give 1234.5.
        data.getCells().add(cell(1, NumberFormat.getNumberInstance().format(1234.5), ExcelCellType.NUMERIC));
        data.getCells().add(cell(2, "true", ExcelCellType.BOOLEAN));
        // The default number format keeps at most three fraction digits, which would turn 0.12345
        // into 0.123; raising the limit to five keeps the value exact.
        NumberFormat precisao = NumberFormat.getNumberInstance();
        precisao.setMaximumFractionDigits(5);
        data.getCells().add(cell(3, precisao.format(0.12345), ExcelCellType.NUMERIC));
        sheet.getRows().add(head);
        sheet.getRows().add(data);
        File file = dir.resolve("produtos" + type.getFileExt()).toFile();

        ToolExcel.write(file, type, sheet);
        assertThat(ToolFileTest.descritoresAbertos(file)).isZero();
        ExcelSheet read = ToolExcel.read(file);
        assertThat(ToolFileTest.descritoresAbertos(file)).isZero();

        assertThat(read.getName()).isEqualTo("Produtos");
        assertThat(read.getRows()).extracting(ExcelSheet.Row::getIndex).containsExactly(0, 2);
        assertThat(texts(read.getRows().get(0))).containsExactly("nome", "preco", "ativo");
        List<ExcelSheet.Cell> cells = read.getRows().get(1).getCells();
        assertThat(cells).extracting(ExcelSheet.Cell::getType)
                .containsExactly(ExcelCellType.STRING, ExcelCellType.NUMERIC, ExcelCellType.BOOLEAN, ExcelCellType.NUMERIC);
        assertThat(cells.get(0).asString()).isEqualTo("Caneta");
        assertThat(cells.get(1).asDouble()).isEqualTo(1234.5);
        assertThat(cells.get(2).asString()).isEqualTo("true");
        assertThat(cells.get(3).asDouble()).isEqualTo(0.12345);
    }

    private static ExcelSheet.Cell cell(int index, String data, ExcelCellType type) {
        ExcelSheet.Cell cell = new ExcelSheet.Cell(index);
        cell.setData(data);
        cell.setType(type);
        return cell;
    }
}
