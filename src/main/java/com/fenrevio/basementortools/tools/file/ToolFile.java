/*
 * Static helpers for files and streams: writing text or bytes to files, reading files or streams
 * into a string, bytes or lines, building temporary-directory paths, copying, moving, renaming and
 * deleting files and folder trees, and hashing file content with MD5. Most methods catch
 * IOException and rethrow it as ExceptionIO; renameFileName and removeFiles throw no checked
 * exception and report failure only through the returned File or not at all. Some stream methods
 * close the streams passed to them while others leave them open, as noted at each method.
 */
package com.fenrevio.basementortools.tools.file;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.IOUtils;

public class ToolFile {

    public static File writeStringInFile(String file, StringBuffer st) throws ExceptionIO {
        return writeStringInFile(new File(file), st.toString());
    }

    public static File writeStringInFile(String file, String st) throws ExceptionIO {
        return writeStringInFile(new File(file), st);
    }

    /**
     * Missing parent folders are created first; PrintWriter then empties any existing file and
     * writes with the platform's default charset.
     */
    public static File writeStringInFile(File f, String st) throws ExceptionIO {
        PrintWriter pt = null;
        try {
            if (f.getParentFile() != null) {
                if (!f.getParentFile().exists()) {
                    f.getParentFile().mkdirs();
                }
            }
            if (!f.exists()) {
                f.createNewFile();
            }
            pt = new PrintWriter(f);
            pt.write(st);
            pt.flush();
            pt.close();
            return f;
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        } finally {
            if (pt != null) {
                pt.close();
            }
        }
    }

    public static String getUserDir() {
        return System.getProperty("user.dir");
    }

    public static File getUserDirFile() {
        return new File(getUserDir());
    }

    public static String getTMPDir() {
        return System.getProperty("java.io.tmpdir");
    }

    public static File getFileTMPDir() {
        return new File(System.getProperty("java.io.tmpdir"));
    }

    /**
     * Only a path is built and no file is created; the time in milliseconds keeps names apart, and
     * the extension follows an underscore, not a dot, e.g. ("rep", "csv") gives
     * <tmp>/rep_<millis>_csv.
     */
    public static File createTempFile(String nomeArquivo, String extensao) {
        String dir = System.getProperty("java.io.tmpdir");
        return new File(dir + File.separator + nomeArquivo + "_" + new Date().getTime() + "_" + extensao);
    }

    public static File createTempFile(String nomeArquivo) {
        String dir = System.getProperty("java.io.tmpdir");
        return new File(dir + File.separator + nomeArquivo);
    }

    /**
     * Reads the whole file into memory; an error while closing is ignored.
     */
    public static byte[] getBytesFromFile(File temp) throws ExceptionIO {
        FileInputStream finp = null;
        try {
            finp = new FileInputStream(temp);
            return IOUtils.toByteArray(finp);
        } catch (IOException ex) {
            throw new ExceptionIO(ex, temp.getAbsolutePath());
        } finally {
            try {
                if (finp != null) {
                    finp.close();
                }
            } catch (IOException e) {

            }
        }
    }

    /**
     * The stream is read to its end but not closed.
     */
    public static byte[] getBytesFromFile(InputStream inputStream) throws ExceptionIO {
        try {
            return IOUtils.toByteArray(inputStream);
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        }
    }

    /**
     * Any existing content of the file is replaced.
     */
    public static void writeBytesOnFile(File temp, byte[] bytes) throws ExceptionIO {
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(temp);
            fout.write(bytes);
            fout.flush();
            fout.close();
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        } finally {
            try {
                if (fout != null) {
                    fout.close();
                }
            } catch (IOException e) {

            }
        }
    }

    /**
     * The suffix test has no dot, so with ext "pdf" the name "report" becomes "report.pdf" while
     * "report.pdf" and "reportpdf" are returned unchanged.
     */
    public static String getFileName(String nomeArquivo, final String ext) {
        nomeArquivo = ToolString.refina(nomeArquivo);
        if (nomeArquivo.endsWith(ext)) {
            return nomeArquivo;
        } else {
            return nomeArquivo + "." + ext;
        }
    }

    /**
     * Same suffix rule as the String version; a new File in the same folder is returned and
     * nothing is renamed on disk.
     */
    public static File getFileName(final File arquivo, final String ext) {
        String nomeArquivo = arquivo.getName();
        if (nomeArquivo.endsWith(ext)) {
            return arquivo;
        } else {
            return new File(arquivo.getParentFile().getAbsolutePath() + File.separator + nomeArquivo + "." + ext);
        }
    }

    public static File renameFileName(File arquivo, String nomeArquivo, final boolean keepExtension) {
        final String newName;
        if (keepExtension) {
            // The extension starts at the last dot, so renaming "a.tar.gz" to "b" gives "b.gz"; a
            // dot at position 0, as in ".env", counts as no extension.
            int index = arquivo.getName().lastIndexOf(".");
            if (index > 0) {
                newName = nomeArquivo + arquivo.getName().substring(index);
            } else {
                newName = nomeArquivo;
            }
        } else {
            newName = nomeArquivo;
        }
        File out = new File(arquivo.getAbsoluteFile().getParentFile().getAbsolutePath() + File.separator + newName);
        boolean res = arquivo.renameTo(out);
        // When renameTo fails the original File is returned, so callers can compare the result
        // with the argument to detect failure.
        if (res) {
            return out;
        } else {
            return arquivo;
        }
    }

    public static String getConteudoArquivo(String path) throws ExceptionIO {
        return getConteudoArquivo(new File(path));
    }

    /**
     * The stream is read to its end with the named charset and is not closed.
     */
    public static String getConteudoArquivo(final InputStream inp, final String charset) throws ExceptionIO {
        try {
            return IOUtils.toString(inp, charset);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ExceptionIO(e);
        }
    }

    public static String getConteudoArquivo(final InputStream inp) throws ExceptionIO {
        // ISO-8859-1 maps each byte to one character, so any byte sequence decodes without error.
        return getConteudoArquivo(inp, StandardCharsets.ISO_8859_1.name());
    }

    public static String getConteudoArquivo(final File f) throws ExceptionIO {
        try (InputStream in = new FileInputStream(f)) {
            return getConteudoArquivo(in);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ExceptionIO(e);
        }
    }

    /**
     * Both the output file and the given input stream are closed here.
     */
    public static void writeInFile(final InputStream inputStream, final File temp) throws ExceptionIO {
        try (OutputStream out = new FileOutputStream(temp)) {
            IOUtils.copy(inputStream, out);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw new ExceptionIO(e);
        }
    }

    /**
     * Moves by copying and then deleting the source; if the deletion fails no error is reported
     * and both files remain.
     */
    public static void moveRenameFile(File in, File outFile) throws ExceptionIO {
        try {
            InputStream tempIn = new FileInputStream(in);

            try (OutputStream out = new FileOutputStream(outFile)) {
                IOUtils.copy(tempIn, out);
                out.close();
                tempIn.close();
                in.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new ExceptionIO(e);
        }
    }

    /**
     * Creates the destination's folders, then reads the whole source into memory and writes it
     * out; unlike writeBytesOnFile, a failure while closing is rethrown.
     */
    public static void copyFile(File f, File newDest) throws ExceptionIO {
        FileOutputStream fout = null;
        try {
            newDest.getParentFile().mkdirs();
            byte[] data = getBytesFromFile(f);
            fout = new FileOutputStream(newDest);
            fout.write(data);
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        } finally {
            try {
                if (fout != null) {
                    fout.flush();
                    fout.close();
                }
            } catch (IOException ex) {
                throw new ExceptionIO(ex);
            }
        }
    }

    public static void copyFolder(final File source, final File destination) throws ExceptionIO {
        if (!destination.exists()) {
            destination.mkdirs();
        }
        if (source.isDirectory()) {
            for (File f : source.listFiles()) {
                String folderName;
                if (f.isDirectory()) {
                    folderName = f.getName();
                    File temp = destination;
                    // A subfolder with the same name as destination is merged into destination
                    // itself instead of nested, e.g. copying src/out into out puts the files of
                    // src/out directly in out.
                    if (!f.getName().equals(destination.getName())) {
                        temp = new File(destination.getAbsolutePath() + File.separator + folderName);
                    }
                    copyFolder(f, temp);
                } else {
                    File temp = new File(destination.getAbsolutePath() + File.separator + f.getName());
                    copyFile(f, temp);
                }
            }
        } else {
            // When source is a single file it is copied to the destination path itself.
            copyFile(source, destination);
        }
    }

    public static void copyFile(InputStream in, OutputStream out) throws ExceptionIO {
        try {
            // Copies in 1024-byte chunks until read returns 0 or -1, then closes both streams.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.flush();
            out.close();
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        }
    }

    /**
     * Returns the MD5 of the file content as a 32-character hexadecimal string.
     */
    public static String md5(final File f) throws ExceptionIO {
        try (InputStream in = new FileInputStream(f)) {
            return DigestUtils.md5Hex(in);
        } catch (IOException ex) {
            throw new ExceptionIO(ex, f.getAbsolutePath());
        }
    }

    /**
     * Deletes depth first, children before their folder; a protected name, compared by file name
     * only, keeps that entry and its whole subtree, and the folders above it stay too because
     * File.delete fails on a non-empty folder.
     */
    public static void removeFiles(final File fileOrFolder, boolean ignoreCase, final String... filesNotToDelete) {
        if (!fileOrFolder.exists()) {
            return;
        }
        if (ToolMethods.containsInArray(filesNotToDelete, fileOrFolder.getName(), ignoreCase)) {
            return;
        }
        File[] children = fileOrFolder.listFiles();
        if (children != null) {
            for (File f : children) {
                removeFiles(f, ignoreCase, filesNotToDelete);
            }
        }
        fileOrFolder.delete();
    }

    public static void removeFiles(final File fileOrFolder) {
        // With no protected names, the whole tree is deleted.
        removeFiles(fileOrFolder, false);
    }

    public static List<String> getFilesLines(final InputStream inputStream) throws ExceptionIO {
        List<String> lines = new LinkedList<>();
        try {
            // Uses the platform's default charset and closes the given stream when the reader is
            // closed; line terminators are dropped from each line.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));) {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            }
            return lines;
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

}
