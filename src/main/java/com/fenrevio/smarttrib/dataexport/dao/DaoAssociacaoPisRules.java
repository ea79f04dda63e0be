/*
 * PIS association operations implemented in DaoAssociacaoPisImpl: list distinct item incidence
 * codes, then bulk-link matching items.
 */
package com.fenrevio.smarttrib.dataexport.dao;

import com.fenrevio.smarttrib.core.dto.processamento.DTOAssociacaoPis;
import com.fenrevio.smarttrib.core.model.AssociacaoPis;

import java.util.List;

public interface DaoAssociacaoPisRules {

    List<DTOAssociacaoPis> getDadosAssociacao();

    void updateItens(AssociacaoPis ass);
}
