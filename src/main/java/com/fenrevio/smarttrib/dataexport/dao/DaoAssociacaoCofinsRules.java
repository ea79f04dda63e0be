/*
 * COFINS association operations implemented in DaoAssociacaoCofinsImpl: list distinct item
 * incidence codes, then bulk-link matching items.
 */
package com.fenrevio.smarttrib.dataexport.dao;

import com.fenrevio.smarttrib.core.dto.processamento.DTOAssociacaoCofins;
import com.fenrevio.smarttrib.core.model.AssociacaoCofins;

import java.util.List;

public interface DaoAssociacaoCofinsRules {

    List<DTOAssociacaoCofins> getDadosAssociacao();

    void updateItens(AssociacaoCofins ass);
}
