/*
 * Repository for operation natures, looked up either by description and emitter or by their key.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.NaturezaOperacao;
import com.fenrevio.smarttrib.core.model.Pessoa;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoNaturezaOperacao extends DaoBase<NaturezaOperacao,Long> {

    /**
     * Both values must match; the result is a list because one emitter may repeat a description,
     * and it is empty when nothing matches.
     */
    List<NaturezaOperacao> findByDescricaoAndEmissor(String descricao, Pessoa emissor);

    /**
     * Single result by key, or null.
     */
    NaturezaOperacao findByChave(String chave);
}
