package com.fenrevio.basementortools.tools.file;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToolFileTest {

    @TempDir
    File dir;

    @Test
    void textAndBytesAreWrittenReadAndHashed() throws Exception {
        File txt = ToolFile.writeStringInFile(new File(dir, "a/b/nota.txt"), "linha 1\nlinha 2");
        assertThat(ToolFile.getConteudoArquivo(txt)).isEqualTo("linha 1\nlinha 2");
        File bin = new File(dir, "abc.bin");
        ToolFile.writeBytesOnFile(bin, "abc".getBytes(StandardCharsets.US_ASCII));
        assertThat(ToolFile.getBytesFromFile(bin)).containsExactly('a', 'b', 'c');
        assertThat(ToolFile.md5(bin)).isEqualTo("900150983cd24fb0d6963f7d28e17f72");
        assertThat(ToolFile.getFilesLines(new ByteArrayInputStream("x\ny\n".getBytes()))).containsExactly("x", "y");
        assertThat(ToolFile.createTempFile("rel", "pdf").getName()).matches("rel_\\d+_pdf");
    }

    @Test
    void filesAreCopiedMovedRenamedAndRemovedRecursively() throws Exception {
        File src = ToolFile.writeStringInFile(new File(dir, "src/sub/x.txt"), "x");
        ToolFile.writeStringInFile(new File(dir, "src/keep.cfg"), "k");
        ToolFile.copyFolder(new File(dir, "src"), new File(dir, "dst"));
        assertThat(ToolFile.getConteudoArquivo(new File(dir, "dst/sub/x.txt"))).isEqualTo("x");

        File moved = new File(dir, "moved.txt");
        ToolFile.moveRenameFile(src, moved);
        assertThat(src).doesNotExist();
        File renamed = ToolFile.renameFileName(moved, "novo", true);
        assertThat(renamed).hasName("novo.txt").exists();

        ToolFile.removeFiles(new File(dir, "dst"), true, "KEEP.CFG");
        assertThat(new File(dir, "dst/sub")).doesNotExist();
        assertThat(new File(dir, "dst/keep.cfg")).exists();
    }
}
