/*
 * Compiles a class in memory, packs it alone into a jar, adds the jar to the ToolJar singleton at
 * run time and loads the class through it.
 */
package com.fenrevio.basementortools.tools.jar;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenrevio.basementortools.tools.java.ToolJava;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToolJarTest {

    @Test
    void aJarAddedAtRunTimeServesItsClasses(@TempDir File dir) throws Exception {
        byte[] bytes = ToolJava.compileCode("PluginToolJarTest",
                "public class PluginToolJarTest { public String toString() { return \"plugin\"; } }");
        File jar = new File(dir, "plugin.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry("PluginToolJarTest.class"));
            out.write(bytes);
        }
        ToolJar.getInstance().addFile(jar);
        // Adding the same jar a second time must not break the load that follows.
        ToolJar.getInstance().addFile(jar);
        Class c = ToolJar.getInstance().loadClass("PluginToolJarTest");
        // The class's loader is the singleton itself, so ToolJar is the class loader that defined
        // it.
        assertThat(c.getClassLoader()).isSameAs(ToolJar.getInstance());
        assertThat(c.getDeclaredConstructor().newInstance()).hasToString("plugin");
    }
}
