/*
 * Repository for ICMS-ST exemption reason codes, with a single-result lookup by code.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.MotivoDesoneracaoIcmsST;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoMotivoDesoneracaoIcmsST extends DaoBase<MotivoDesoneracaoIcmsST,Long> {
    /**
     * Returns null when no reason has this code.
     */
    MotivoDesoneracaoIcmsST findByCodigo(String cst);
}
