package com.fenrevio.smarttrib.core.configuration;

/**
 * Adds pooled-sequence support to the Hibernate Firebird dialect.
 */
public class FirebirdDialect extends org.hibernate.dialect.FirebirdDialect {

    /**
     * Reporting true lets Hibernate use pooled optimizers, taking a block of ids per sequence
     * call.
     */
    @Override
    public boolean supportsPooledSequences() {
        return true;
    }

}
