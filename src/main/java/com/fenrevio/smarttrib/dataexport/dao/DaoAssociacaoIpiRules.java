/*
 * IPI association operations implemented in DaoAssociacaoIpiImpl: list distinct item incidence
 * codes, then bulk-link matching items.
 */
package com.fenrevio.smarttrib.dataexport.dao;

import com.fenrevio.smarttrib.core.dto.processamento.DTOAssociacaoIPI;
import com.fenrevio.smarttrib.core.model.AssociacaoIpi;

import java.util.List;

public interface DaoAssociacaoIpiRules {

    List<DTOAssociacaoIPI> getDadosAssociacao();

    void updateItens(AssociacaoIpi ass);
}
