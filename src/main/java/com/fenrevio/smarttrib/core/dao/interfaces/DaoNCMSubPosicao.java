/*
 * Repository for NCM subpositions, with a single-result lookup by code.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.NCMSubposicao;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoNCMSubPosicao extends DaoBase<NCMSubposicao,Long> {

    /**
     * Returns null when no subposition has this code.
     */
    NCMSubposicao findByCodigo(String cod);

}
