/*
 * Repository for company taxation regimes, with a single-result lookup by code.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.TipoTributacaoEmpresa;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoTipoTributacaoEmpresa extends DaoBase<TipoTributacaoEmpresa,Long> {

    /**
     * Returns null when no regime has this code.
     */
    TipoTributacaoEmpresa findByCodigo(String cod);

}
