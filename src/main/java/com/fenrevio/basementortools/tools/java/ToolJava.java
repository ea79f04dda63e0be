/*
 * Turns Java source text into class bytes with the JDK's built-in compiler, and loads class bytes,
 * raw or hex-encoded, as a Class. Compiling writes the source to a temp file and reads a .class
 * temp file back. Loading writes the bytes into a fixed folder under the temp dir and reads them
 * through a new URLClassLoader. Failures become the project's own exceptions, carrying an error
 * code or the cause.
 */
package com.fenrevio.basementortools.tools.java;

import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class ToolJava {

    public static byte[] compileCode(String javaPathHome, String classPackageName, String code) throws ExceptionInvalidState {
        // Sets java.home for the whole JVM, not only for this call, before the compiler lookup in
        // the other overload.
        System.setProperty("java.home", javaPathHome);
        return compileCode(classPackageName, code);
    }

    public static byte[] compileCode(String classPackageName, String code) throws ExceptionInvalidState {
        try {
            File source = ToolFile.createTempFile(classPackageName + ".java");
            File dest = ToolFile.createTempFile(classPackageName + ".class");
            // Returns null on a runtime that ships without a compiler, which the next line turns
            // into a coded error.
            JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
            if (compiler == null) throw new ExceptionInvalidState("E.TOL.000002");
            Files.write(source.toPath(), code.getBytes(StandardCharsets.UTF_8));
            // Null streams make the compiler use System.in, System.out and System.err, so its
            // diagnostics go to the console; 0 means success.
            int res = compiler.run(null, null, null, source.getPath());
            if (res != 0) throw new ExceptionInvalidState("E.TOL.000001", classPackageName);
            return FileUtils.readFileToByteArray(dest);
        } catch (ExceptionInvalidState ex) {
            throw ex;
        } catch (Exception ex) {
            // Any other failure, such as a write error, is logged and then reported under code
            // E.TOL.000001 with the cause's message.
            Logger.getLogger(ToolJava.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionInvalidState("E.TOL.000001", ex.getMessage());
        }
    }

    public static Class loadClassHex(String classPack, String classByteCode) throws ExceptionIO, ExceptionReflection, ExceptionDecodeHexString {
        // Hex text is decoded first, and decode errors propagate as ExceptionDecodeHexString.
        byte[] data = ToolHexString.decodeToByte(classByteCode);
        return loadClass(classPack, data);
    }

    public static Class loadClass(String classPack, byte[] classByteCode) throws ExceptionIO, ExceptionReflection {
        try {
            // The same folder is used by every call, so loading a class of the same name
            // overwrites the earlier file.
            File outDir = new File(ToolFile.getFileTMPDir() + File.separator + "compiled-class-bi");
            outDir.mkdirs();

            // The URLClassLoader maps a class name to a path by turning dots into slashes under
            // outDir, so classPack "Foo" is read from outDir/Foo.class.
            File compiled = new File(outDir.getAbsolutePath() + File.separator + classPack + ".class");
            try (FileOutputStream out = new FileOutputStream(compiled)) {
                IOUtils.write(classByteCode, out);
            }

            URL classUrl = outDir.toURL();
            URL[] classUrls = {classUrl};

            // A fresh loader per call, with this class's loader as parent; parent-first delegation
            // returns a class from the parent if the parent can already see that name.
            ClassLoader classLoader = new URLClassLoader(classUrls, ToolJava.class.getClassLoader());
            return classLoader.loadClass(classPack);
        } catch (IOException ex) {
            throw new ExceptionIO(ex, ex.getMessage());
        } catch (ClassNotFoundException ex) {
            throw new ExceptionReflection(ex);
        }
    }
}
