/*
 * Repository for NF-e event types, with lookup by code.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.TipoEventoNFe;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoTipoEventoNFe extends DaoBase<TipoEventoNFe, Long>{
    /**
     * Single result; returns null when no code matches.
     */
    TipoEventoNFe findByCodigo(String codigo);
}
