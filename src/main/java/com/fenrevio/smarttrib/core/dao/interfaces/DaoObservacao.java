/*
 * Repository for observations, each scoped to a person.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.Observacao;
import com.fenrevio.smarttrib.core.model.Pessoa;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoObservacao extends DaoBase<Observacao, Long>{

    /**
     * Both code and person must match; a second match raises an exception.
     */
    Observacao findByCodigoAndPessoa(String codigo,Pessoa pessoa);
}
