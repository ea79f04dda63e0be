/*
 * Checks the file helpers in a temporary folder: writing, reading and hashing text and bytes, then
 * copying, moving, renaming and recursively removing files. descritoresAbertos is public so other
 * tests can use it to show that a helper left no descriptor open on a file.
 */
package com.fenrevio.basementortools.tools.file;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ToolFileTest {

    @TempDir
    File dir;

    /** How many descriptors of this process are open on the file (Linux). */
    public static long descritoresAbertos(File arquivo) throws IOException {
        // Each entry of /proc/self/fd is a symbolic link to what that descriptor has open. The
        // directory stream holds a descriptor of its own, which try-with-resources releases.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    // Link targets are absolute paths, so the file is compared by its absolute
                    // path.
                    return Files.readSymbolicLink(fd).equals(arquivo.toPath().toAbsolutePath());
                } catch (IOException e) {
                    // An entry can close between the listing and the read, so a failed read counts
                    // as no match.
                    return false;
                }
            }).count();
        }
    }

    @Test
    void textAndBytesAreWrittenReadAndHashed() throws Exception {
        // The missing a/b folders are expected to be created, and the written file is returned.
        File txt = ToolFile.writeStringInFile(new File(dir, "a/b/nota.txt"), "linha 1\nlinha 2");
        assertThat(ToolFile.getConteudoArquivo(txt)).isEqualTo("linha 1\nlinha 2");
        File bin = new File(dir, "abc.bin");
        ToolFile.writeBytesOnFile(bin, "abc".getBytes(StandardCharsets.US_ASCII));
        assertThat(ToolFile.getBytesFromFile(bin)).containsExactly('a', 'b', 'c');
        assertThat(ToolFile.md5(bin)).isEqualTo("900150983cd24fb0d6963f7d28e17f72");
        assertThat(descritoresAbertos(txt) + descritoresAbertos(bin)).isZero();
        assertThat(ToolFile.getFilesLines(new ByteArrayInputStream("x\ny\n".getBytes()))).containsExactly("x", "y");
        // The expected name is the prefix, an underscore, digits, another underscore and the
        // suffix, with no dot.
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
        // a bare relative name has its folder in the working folder; the missing file is kept
        assertThat(ToolFile.renameFileName(new File("nao_existe.txt"), "outro", true)).hasName("nao_existe.txt");

        // The name to keep is given in upper case, yet keep.cfg is kept, while the sub folder is
        // removed together with its contents.
        ToolFile.removeFiles(new File(dir, "dst"), true, "KEEP.CFG");
        assertThat(new File(dir, "dst/sub")).doesNotExist();
        assertThat(new File(dir, "dst/keep.cfg")).exists();
    }
}
