/*
 * ICMS association operations implemented in DaoAssociacaoIcmsImpl: list distinct item code
 * combinations, then bulk-link matching items.
 */
package com.fenrevio.smarttrib.dataexport.dao;

import com.fenrevio.smarttrib.core.dto.processamento.DTOAssociacaoIcms;
import com.fenrevio.smarttrib.core.model.AssociacaoIcms;

import java.util.List;

public interface DaoAssociacaoIcmsRules {

    List<DTOAssociacaoIcms> getDadosAssociacao();

    void updateItens(AssociacaoIcms ass);
}
