/*
 * Repository for units of measure, with lookup by key.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.UnidadeMedida;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoUnidadeMedida extends DaoBase<UnidadeMedida,Long> {

    /**
     * Single result; duplicate keys raise an exception.
     */
    UnidadeMedida findByChave(String chave);
}
