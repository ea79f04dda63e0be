/*
 * Repository for product origin codes, with lookup by code.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.ProcedenciaProduto;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoProcedenciaProduto extends DaoBase<ProcedenciaProduto,Long> {

    /**
     * Single result; returns null when no code matches.
     */
    ProcedenciaProduto findByCodigo(String cod);

}
