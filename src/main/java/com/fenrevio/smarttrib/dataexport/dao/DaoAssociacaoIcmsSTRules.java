/*
 * ICMS ST operations implemented in DaoAssociacaoIcmsStImpl; its listing method is named
 * buildDadosAssociacao, not getDadosAssociacao as elsewhere.
 */
package com.fenrevio.smarttrib.dataexport.dao;

import com.fenrevio.smarttrib.core.dto.processamento.DTOAssociacaoIcmsST;
import com.fenrevio.smarttrib.core.model.AssociacaoIcmsST;

import java.util.List;

public interface DaoAssociacaoIcmsSTRules {

    List<DTOAssociacaoIcmsST> buildDadosAssociacao();

    void updateItens(AssociacaoIcmsST ass);
}
