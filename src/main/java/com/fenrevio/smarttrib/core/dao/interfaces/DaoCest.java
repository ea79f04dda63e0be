/*
 * Repository for CEST records, with a single-result lookup by code.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.CEST;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoCest extends DaoBase<CEST,java.lang.Long> {

    /**
     * Derived query on codigo; returns null when nothing matches.
     */
    CEST findByCodigo(String cst);

}
