/*
 * Repository for ICMS base-calculation modality codes, looked up by code.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.ModalidadeBCIcms;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoModalidadeBCIcms extends DaoBase<ModalidadeBCIcms,Long> {
    /**
     * Single result; returns null when no code matches.
     */
    ModalidadeBCIcms findByCodigo(String codigo);
}
