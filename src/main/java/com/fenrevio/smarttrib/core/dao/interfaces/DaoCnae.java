/*
 * Repository for CNAE records, with a list lookup by code.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.CNAE;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoCnae extends DaoBase<CNAE,Long> {

    /**
     * Returns every CNAE with this code, or an empty list.
     */
    List<CNAE> findByCodigo(String codigo);

}
