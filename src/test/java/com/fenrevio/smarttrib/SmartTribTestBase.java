package com.fenrevio.smarttrib;

import com.fenrevio.smarttrib.core.properties.PropertiesSmartTrib;

import org.springframework.boot.test.context.SpringBootTest;

/**
 * Starts the application context once for every test of the program, against the test database
 * smart_trib_test (created by scripts/firebird.sh) unless properties_bd.properties of the working
 * folder names another.
 */
@SpringBootTest
public abstract class SmartTribTestBase {

    static {
        // This runs when the class loads, before the context is built, so the datasource gets this
        // URL. A URL already in the properties always wins.
        if (PropertiesSmartTrib.get().getProperty("url.database") == null) {
            PropertiesSmartTrib.get().setProperty("url.database", "jdbc:firebirdsql://localhost:3052/smart_trib_test");
        }
    }
}
