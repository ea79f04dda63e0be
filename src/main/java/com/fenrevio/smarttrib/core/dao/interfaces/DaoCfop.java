/*
 * Repository for CFOP records, with a single-result lookup by code.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.CFOP;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoCfop extends DaoBase<CFOP,Long> {

    /**
     * Derived query on codigo; returns null when nothing matches.
     */
    CFOP findByCodigo(String cfop);

}
