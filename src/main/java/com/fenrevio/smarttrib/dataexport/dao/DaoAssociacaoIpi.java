/*
 * Spring repository for AssociacaoIpi with Long ids, adding a lookup by chave and the
 * DaoAssociacaoIpiRules operations to DaoBase.
 */
package com.fenrevio.smarttrib.dataexport.dao;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.AssociacaoIpi;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoAssociacaoIpi extends DaoBase<AssociacaoIpi, Long>, DaoAssociacaoIpiRules {

    AssociacaoIpi findByChave(String chave);
}
