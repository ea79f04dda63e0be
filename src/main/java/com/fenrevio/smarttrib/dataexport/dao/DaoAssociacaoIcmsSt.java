/*
 * Spring repository for AssociacaoIcmsST with Long ids, adding a lookup by chave and the
 * DaoAssociacaoIcmsSTRules operations to DaoBase.
 */
package com.fenrevio.smarttrib.dataexport.dao;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.AssociacaoIcmsST;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoAssociacaoIcmsSt extends DaoBase<AssociacaoIcmsST, Long>, DaoAssociacaoIcmsSTRules {

    AssociacaoIcmsST findByChave(String chave);

}
