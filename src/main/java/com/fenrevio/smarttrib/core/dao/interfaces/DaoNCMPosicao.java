/*
 * Repository for NCM positions, with a single-result lookup by code.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.NCMPosicao;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoNCMPosicao extends DaoBase<NCMPosicao,Long> {

    /**
     * Returns null when no position has this code.
     */
    NCMPosicao findByCodigo(String cod);

}
