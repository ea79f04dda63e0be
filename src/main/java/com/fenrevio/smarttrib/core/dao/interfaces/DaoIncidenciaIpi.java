/*
 * Repository for IPI incidence codes, with lookup by code.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.IncidenciaIPI;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoIncidenciaIpi extends DaoBase<IncidenciaIPI,Long> {

    /**
     * Single result; returns null when no code matches.
     */
    IncidenciaIPI findByCodigo(String cst);

}
