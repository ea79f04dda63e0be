/*
 * Keeps one shared, lazily built set of key/value settings, loaded from a properties file whose
 * name is resolved against the working directory; the file is created empty when it is absent.
 * Reads come from the in-memory Properties, which is loaded only once, in the constructor, so
 * later edits made to the file by other processes are not seen. Every write sets the key in memory
 * and then rewrites the whole file with all keys. Instances come only from get(), since the
 * constructor is private.
 */
package com.fenrevio.smarttrib.core.properties;

import com.fenrevio.basementorlogger.TLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesSmartTrib {

    private Properties props;
    private String FILE_NAME = "properties_bd.properties";
    /**
     * Set by get() only after the constructor succeeds; if loading throws, it stays null and the
     * next get() tries again.
     */
    private static PropertiesSmartTrib instance;

    private String SHOW_SQL = "show.sql";
    private String URL_DATABASE = "url.database";
    private String FORMAT_SQL = "format.sql";
    private String SINC_DATA = "sinc.data";

    public static final String ATUAL_REGS_XML_READ_PAG = "atual.regs.xml.read.pag";
    public static final String ATUAL_KEY_PROVIDER_XML_READ_PAG = "atual.key.provider.read.pag";

    private PropertiesSmartTrib() {
        try {
            props = new Properties();
            File f = new File(FILE_NAME);
            // Creating an empty file first lets the FileInputStream below open without a
            // FileNotFoundException, so a fresh install starts with no keys.
            if (!f.exists()) {
                FileOutputStream fout = new FileOutputStream(f);
                fout.flush();
                fout.close();
            }
            InputStream in = new FileInputStream(f);
            props.load(in);
            in.close();

        } catch (IOException ex) {
            TLogger.get(this.getClass()).error(ex);
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /**
     * Synchronized so that concurrent first calls build the instance and load the file only once.
     */
    public static synchronized PropertiesSmartTrib get() {
        if (instance == null) {
            instance = new PropertiesSmartTrib();
        }
        return instance;
    }

    /**
     * The file is truncated when the stream opens, before store runs; if store fails, the file is
     * left empty while memory still holds every key, and the stream is closed.
     */
    public void adicionaProperties(String chave, String valor) {
        try (FileOutputStream out = new FileOutputStream(FILE_NAME)) {
            props.setProperty(chave, valor);
            props.store(out, null);
        } catch (IOException ex) {
            TLogger.get(this.getClass()).error(ex);
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    public String getShowSql() {
        return props.getProperty(SHOW_SQL);
    }

    public String getFormatSql() {
        return props.getProperty(FORMAT_SQL);
    }

    public String getSincData() {
        return props.getProperty(SINC_DATA);
    }

    public String getURLDatabase() {
        // An empty value counts as missing, so either case writes the default URL to memory and to
        // the file; later calls find the stored value and return it.
        if (props.getProperty(URL_DATABASE) == null || props.getProperty(URL_DATABASE).equals("")) {
            adicionaProperties(URL_DATABASE, "jdbc:firebirdsql://localhost:3052/smart_trib");
        }
        return props.getProperty(URL_DATABASE);
    }

    public String getProperty(String key) {
        return props.getProperty(key);
    }

    /**
     * Same as adicionaProperties: the change is written to disk at once, not only kept in memory.
     */
    public void setProperty(String key, String value) {
        adicionaProperties(key, value);
    }
}
