package com.fenrevio.smarttrib.dataimport.providers.model;

import com.fenrevio.smarttrib.core.constants.ConstantsDatabaseType;
import com.fenrevio.smarttrib.core.constants.ConstantsProviderType;

import java.io.File;

import lombok.Getter;

/**
 * Where a provider reads from: a database table (connection, table, columns and the "not
 * cancelled" condition) or a base folder of files. toString names the source and nothing that
 * changes between runs, since it keys the saved statistics.
 */
@Getter
public class ProviderProperties {

    /**
     * Only the type is final, but no setters are generated, so every field is fixed by the
     * constructor that built the instance.
     */
    private final ConstantsProviderType type;
    private ConstantsDatabaseType databaseType;
    private String user;
    private String pass;
    private String host;
    private Integer port;
    private String alias;
    private String table;
    private String checkCondNotCancel;
    private String collumn;
    private String orderIndexColumn;
    private File baseDir;
    private int startIndex;

    /**
     * Database source: baseDir stays null, which makes toString use the host form.
     */
    public ProviderProperties(ConstantsProviderType type, ConstantsDatabaseType databaseType, String user, String pass,
                              String host, Integer port, String alias, String table, String checkCondNotCancel,
                              String collumn, String orderIndexColumn) {
        this.type = type;
        this.databaseType = databaseType;
        this.user = user;
        this.pass = pass;
        this.host = host;
        this.port = port;
        this.alias = alias;
        this.table = table;
        this.checkCondNotCancel = checkCondNotCancel;
        this.collumn = collumn;
        this.orderIndexColumn = orderIndexColumn;
    }

    /**
     * Folder source: every connection field stays null.
     */
    public ProviderProperties(ConstantsProviderType type, File baseDir) {
        this.type = type;
        this.baseDir = baseDir;
    }

    @Override
    public String toString() {
        if (baseDir != null) {
            return baseDir.getAbsolutePath();
        }
        // For example, host "db", port 3050, alias "erp", table "NFE" and column "XML" give
        // "db:3050/erp/NFE.XML". User, password and cancel condition stay out, so changing them
        // keeps the same statistics.
        return host + ":" + port + "/" + alias + "/" + table + "." + collumn;
    }
}
