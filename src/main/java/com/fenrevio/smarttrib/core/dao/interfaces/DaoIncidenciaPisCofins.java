/*
 * Repository for PIS/COFINS incidence codes, with lookup by code.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.IncidenciaPisCofins;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoIncidenciaPisCofins extends DaoBase<IncidenciaPisCofins,Long> {

    /**
     * Single result; duplicate codes raise an exception.
     */
    IncidenciaPisCofins findByCodigo(String cst);

}
