/*
 * Loads classes from jar files added while the program runs. A single shared loader collects the
 * jar URLs, and addFile skips a File it has already registered.
 */
package com.fenrevio.basementortools.tools.jar;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.LinkedHashSet;
import java.util.Set;

public class ToolJar extends URLClassLoader {

    /**
     * Created on the first getInstance call and then handed to every later caller.
     */
    private static ToolJar singleton;

    private ToolJar() {
        // Starts with no URLs, so until addFile is called every lookup goes to the default parent
        // loader.
        super(new URL[]{});
    }

    public static ToolJar getInstance() {
        if (singleton == null) {
            singleton = new ToolJar();
        }
        return singleton;
    }

    /**
     * Records each File already turned into a URL, so repeated addFile calls add it only once.
     */
    private final Set<File> registeredFiles = new LinkedHashSet<>();

    public void addFile(File jarFile) throws MalformedURLException {
        if (!registeredFiles.contains(jarFile)) {
            // Absolute path, so a relative File resolves against the current working directory;
            // for /opt/x.jar this gives jar:file:/opt/x.jar!/, the root of the jar.
            String urlPath = "jar:file:" + jarFile.getAbsolutePath() + "!/";
            addURL(new URL(urlPath));
            registeredFiles.add(jarFile);
        }
    }

}
