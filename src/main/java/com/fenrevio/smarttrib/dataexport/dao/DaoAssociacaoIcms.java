/*
 * Spring repository for AssociacaoIcms with Long ids, adding a lookup by chave and the
 * DaoAssociacaoIcmsRules operations to DaoBase.
 */
package com.fenrevio.smarttrib.dataexport.dao;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.AssociacaoIcms;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoAssociacaoIcms extends DaoBase<AssociacaoIcms, Long>, DaoAssociacaoIcmsRules {

    AssociacaoIcms findByChave(String chave);
}
