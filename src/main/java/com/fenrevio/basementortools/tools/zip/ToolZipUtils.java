package com.fenrevio.basementortools.tools.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip archive helpers.
 */
public class ToolZipUtils {

    /**
     * Writes the files into the zip, replacing it if it exists. Each file goes in at the root
     * under its own name; a directory goes in with its content below its name.
     */
    public static void compress(File zip, File[] files) throws IOException {
        // FileOutputStream truncates an existing zip before writing.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File f : files) {
                // Two inputs with the same name make ZipOutputStream throw for a duplicate entry.
                add(out, f, f.getName());
            }
        }
    }

    private static void add(ZipOutputStream out, File f, String name) throws IOException {
        if (f.isDirectory()) {
            // The trailing "/" marks a directory entry, so an empty directory is kept.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            // listFiles gives null when the directory cannot be read; it is then stored empty.
            File[] children = f.listFiles();
            if (children != null) {
                for (File c : children) {
                    // Entry names always use "/", whatever the platform's file separator.
                    add(out, c, name + "/" + c.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        Files.copy(f.toPath(), out);
        out.closeEntry();
    }
}
