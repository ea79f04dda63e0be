/*
 * Spring repository for AssociacaoCofins with Long ids, adding a lookup by chave and the
 * DaoAssociacaoCofinsRules operations to DaoBase.
 */
package com.fenrevio.smarttrib.dataexport.dao;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.AssociacaoCofins;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoAssociacaoCofins extends DaoBase<AssociacaoCofins, Long>, DaoAssociacaoCofinsRules {

    AssociacaoCofins findByChave(String chave);
}
