/*
 * Lists the supported database types, each with a numeric code, a display label, a JDBC driver
 * class name and a URL template.
 */
package com.fenrevio.smarttrib.core.constants;

public enum ConstantsDatabaseType {
    /**
     * The three indexed placeholders are filled in order to give Jaybird's host:port/path URL
     * form.
     */
    FIREBIRD(10, "Firebird", "org.firebirdsql.jdbc.FBDriver",
            "jdbc:firebirdsql://{0}:{1}/{2}");

    private final Integer codigo;
    private final String descricao;
    private final String driver;
    private final String jdbcUrl;

    ConstantsDatabaseType(Integer codigo, String descricao, String driver, String jdbcUrl) {
        this.codigo = codigo;
        this.descricao = descricao;
        this.driver = driver;
        this.jdbcUrl = jdbcUrl;
    }

    public String getDriver() {
        return driver;
    }

    public String getJdbcUrl() {
        return jdbcUrl;
    }

    /**
     * Returns the description, so any code that prints or lists the constant shows that label.
     */
    @Override
    public String toString() {
        return this.getDescricao();
    }

    public Integer getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }


    /**
     * Compares with equals on the Integer value, not by reference; get(10) gives FIREBIRD, while
     * null or an unknown code such as 20 gives null.
     */
    public static ConstantsDatabaseType get(Integer tipo) {
        if (tipo == null) {
            return null;
        }
        for (ConstantsDatabaseType value : values()) {
            if (value.getCodigo().equals(tipo)) {
                return value;
            }
        }
        return null;
    }
}
