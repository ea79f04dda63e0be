/*
 * Wraps an ini4j Wini loaded from one file, reading and writing key/value pairs grouped into
 * sections, and copies the whole content to and from VOPropertiesFile objects. Every single-key
 * read or write goes through getOrCreateSection, which redirects the default section name to the
 * "?" section and may create sections, or the file itself, as a side effect. Property changes stay
 * in memory until store() rewrites the file. IOExceptions are logged and rethrown as ExceptionIO.
 */
package com.fenrevio.basementortools.tools.properties;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.properties.model.VOPropertiesFile;
import com.fenrevio.basementortools.tools.properties.model.VOProperty;
import com.fenrevio.basementortools.tools.properties.model.VOSection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.ini4j.Profile;
import org.ini4j.Wini;

public class TProperties {


    public static final String DEFAULT_PROPERTIES_SECTION = "default.section";
    public static final String NO_SECTION_NAME = "?";

    private final File propsFile;

    private final Wini ini;

    /**
     * A missing file is not an error: an empty Wini is used, and the file is first written by the
     * next section lookup.
     */
    public TProperties(File propsFile) throws ExceptionIO {
        this.propsFile = propsFile;
        try {
            if (!propsFile.exists()) {
                ini = new Wini();
            } else {
                ini = new Wini(propsFile);
            }
        } catch (IOException ex) {
            TLogger.get(getClass()).error(ex);
            throw new ExceptionIO(ex);
        }
    }

    /**
     * The default name is redirected by getOrCreateSection, so this reads "?" (or the first
     * section when "?" is absent), and it returns null for a missing key.
     */
    public String getProp(String propkey) throws ExceptionIO {
        return getPropInternal(DEFAULT_PROPERTIES_SECTION, propkey, "");
    }

    public String getProp(String section, String propkey) throws ExceptionIO {
        return getPropInternal(section, propkey, "");
    }

    public String addProp(String propkey, String propValue) throws ExceptionIO {
        return setPropInternal(DEFAULT_PROPERTIES_SECTION, propkey, propValue);
    }

    public String addProp(String section, String propkey, String propValue) throws ExceptionIO {
        return setPropInternal(section, propkey, propValue);
    }

    /**
     * "?" resolves the same way as the default section name, so this sees the keys written by
     * addProp(key, value).
     */
    public boolean containsKey(String propkey) throws ExceptionIO {
        return containsKey(NO_SECTION_NAME, propkey);
    }

    public boolean containsKey(String section, String propkey) throws ExceptionIO {
        try {
            Profile.Section sec = getOrCreateSection(section);
            if (sec == null) {
                sec = ini.add(NO_SECTION_NAME);
            }
            return sec.containsKey(propkey);

        } catch (IOException ex) {
            TLogger.get(getClass()).error(ex);
            throw new ExceptionIO(ex);
        }
    }

    public Set<String> getSections() {
        return ini.keySet();
    }

    /**
     * Lookup order: the named section (created when missing, unless it is "?"), unless it is the
     * default name; then "?"; then a new "?" section, which is saved only when the ini is empty;
     * then the first section present. A missing file is created on disk first.
     */
    protected Profile.Section getOrCreateSection(String section) throws IOException, ExceptionIO {

        // Writes the current in-memory content, possibly empty, so the file exists on disk after
        // the first access.
        if (!getPropsFile().exists()) {
            tryToCreateDefault(ini);
        }

        Profile.Section sec = null;
        // The default name is never looked up or created as a real section; it falls through to
        // "?".
        if (!TMethods.isEquals(section, DEFAULT_PROPERTIES_SECTION)) {
            sec = getSection(section);
            // "?" is not created here, so the empty-ini step below can decide whether to create
            // and save it.
            if ((sec == null) && !TMethods.isEquals(section, NO_SECTION_NAME)) {
                sec = addSection(section);
            }
        }
        if (sec == null) {
            sec = getSection(NO_SECTION_NAME);
        }
        // Example: with a fresh empty file, getProp("a") ends here, creating "?" and saving it, so
        // later writes land in "?".
        if ((sec == null) && getSections().isEmpty()) {
            sec = addSection(NO_SECTION_NAME);
            store();
        }
        // A file whose sections all have names, and none is "?", falls back to its first section.
        if ((sec == null) && (ini.entrySet().isEmpty() == false)) {
            sec = ini.entrySet().iterator().next().getValue();
        }

        return sec;

    }

    protected String setPropInternal(String section, String propkey, String propValue) throws ExceptionIO {
        try {
            Profile.Section sec = getOrCreateSection(section);
            // Only memory changes here; the file is unchanged until store() runs. The value
            // returned is what the section now holds for the key.
            sec.put(propkey, propValue);
            return sec.get(propkey);

        } catch (IOException ex) {
            TLogger.get(getClass()).error(ex);
            throw new ExceptionIO(ex);
        }
    }

    /**
     * The defaultValue argument is ignored. A missing key returns null, not the default.
     */
    protected String getPropInternal(String section, String propkey, String defaultValue) throws ExceptionIO {
        try {
            Profile.Section sec = getOrCreateSection(section);
            return sec.get(propkey);

        } catch (IOException ex) {
            TLogger.get(getClass()).error(ex);
            throw new ExceptionIO(ex);
        }
    }

    public void setProperty(String key, String value) throws ExceptionIO {
        addProp(key, value);
    }

    public void setProperty(String section, String key, String value) throws ExceptionIO {
        addProp(section, key, value);
    }

    private void tryToCreateDefault(Wini ini) throws IOException {
        ini.store(getPropsFile());
    }

    /**
     * Builds a snapshot of every section and property, and gives the "?" section the default
     * section name as its description.
     */
    public VOPropertiesFile getPropertiesFileData() throws ExceptionIO {
        Set<Map.Entry<String, Profile.Section>> data = ini.entrySet();
        VOPropertiesFile pf = new VOPropertiesFile(getPropsFile().getName());
        for (Map.Entry<String, Profile.Section> entry : data) {

            VOSection s = new VOSection(entry.getKey());
            if (TMethods.isEquals(s.getName(), NO_SECTION_NAME)) {
                s.setDescription(DEFAULT_PROPERTIES_SECTION);
            }
            pf.getSections().add(s);

            for (Map.Entry<String, String> prop : entry.getValue().entrySet()) {
                VOProperty vp = new VOProperty(s, prop.getKey(), prop.getValue());
                s.getProperties().add(vp);
            }
        }

        return pf;
    }


    public void storePropertiesFileData(VOPropertiesFile f) throws ExceptionIO {
        storePropertiesFileData(f, "");
    }


    /**
     * Existing sections are reused, not cleared, and each property goes through the section's add
     * method, not put. The whole ini is rewritten at the end.
     */
    public void storePropertiesFileData(VOPropertiesFile f, String comments) throws ExceptionIO {

        // Only a comment that passes isStrWithData replaces the ini's comment.
        if(TMethods.isStrWithData(comments)) {
            ini.setComment(comments);
        }

        for (VOSection section : f.getSections()) {
            Profile.Section sec = ini.get(section.getName());
            if (sec == null) {
                sec = ini.add(section.getName());
            }
            for (VOProperty property : section.getProperties()) {
                sec.add(property.getName(), property.getValue());
            }
        }
        store();
    }

    public File getPropsFile() {
        return propsFile;
    }

    /**
     * The whole file is rewritten from the in-memory ini; the stream is closed even if the write
     * fails.
     */
    public void store() throws ExceptionIO {
        try (FileOutputStream fout = new FileOutputStream(getPropsFile())) {
            ini.store(fout);
            fout.flush();
        } catch (IOException ex) {
            TLogger.get(getClass()).error(ex);
            throw new ExceptionIO(ex);
        }
    }

    /**
     * Looks up a section literally named default.section, unlike getProp, which redirects that
     * name to "?". It may return null.
     */
    public Profile.Section getDefaultSection() {
        return ini.get(DEFAULT_PROPERTIES_SECTION);
    }

    public Profile.Section getSection(String name) {
        return ini.get(name);
    }

    public Profile.Section addSection(String name) {
        return ini.add(name);
    }

}
