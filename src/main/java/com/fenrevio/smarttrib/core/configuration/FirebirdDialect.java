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

    /**
     * The parent's gen_id(name, 1) always advances by one; "next value for" advances by the
     * sequence's own increment, the block size the pooled optimizer expects.
     */
    @Override
    public String getSelectSequenceNextValString(String sequenceName) {
        return "next value for " + sequenceName;
    }

}
