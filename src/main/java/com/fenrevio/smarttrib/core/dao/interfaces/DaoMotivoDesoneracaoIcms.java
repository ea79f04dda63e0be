/*
 * Repository for ICMS exemption reason codes, with a single-result lookup by code.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.MotivoDesoneracaoIcms;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoMotivoDesoneracaoIcms extends DaoBase<MotivoDesoneracaoIcms,Long> {
    /**
     * Returns null when no reason has this code.
     */
    MotivoDesoneracaoIcms findByCodigo(String cst);
}
