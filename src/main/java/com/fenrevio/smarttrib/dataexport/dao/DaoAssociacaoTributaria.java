/*
 * Spring repository for AssociacaoTributaria with Long ids, adding a lookup by chave and the
 * buildAssociacoes operation of DaoAssociacaoTributariaRules to DaoBase.
 */
package com.fenrevio.smarttrib.dataexport.dao;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.AssociacaoTributaria;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoAssociacaoTributaria extends DaoBase<AssociacaoTributaria, Long>, DaoAssociacaoTributariaRules {

    AssociacaoTributaria findByChave(String chave);

}
