/*
 * Repository for ICMS-ST base-calculation modality codes, looked up by code.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.ModalidadeBCIcmsST;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoModalidadeBCIcmsSt extends DaoBase<ModalidadeBCIcmsST,Long> {
    /**
     * Single result; returns null when no code matches.
     */
    ModalidadeBCIcmsST findByCodigo(String codigo);
}
