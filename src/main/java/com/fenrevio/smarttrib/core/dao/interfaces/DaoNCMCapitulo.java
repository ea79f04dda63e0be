/*
 * Repository for NCM chapters, the top level of the NCM hierarchy.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.NCMCapitulo;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoNCMCapitulo extends DaoBase<NCMCapitulo,Long> {

    /**
     * Single result by chapter code, or null.
     */
    NCMCapitulo findByCodigo(String cap);

}
