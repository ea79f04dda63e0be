/*
 * Repository for ICMS incidence codes, with lookup by code.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.IncidenciaIcms;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoIncidenciaIcms extends DaoBase<IncidenciaIcms,Long> {
    /**
     * Single result; returns null when no code matches.
     */
    IncidenciaIcms findByCodigo(String cst);
}
