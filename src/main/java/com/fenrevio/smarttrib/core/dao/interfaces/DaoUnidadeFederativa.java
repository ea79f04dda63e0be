/*
 * Repository for federative units, looked up by their abbreviation.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.UnidadeFederativa;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoUnidadeFederativa extends DaoBase<UnidadeFederativa, Long>{

    /**
     * Matches the sigla property exactly; returns null when absent.
     */
    UnidadeFederativa findBySigla(String sigla);
}
