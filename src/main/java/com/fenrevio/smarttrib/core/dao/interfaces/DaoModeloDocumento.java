/*
 * Repository for document model codes, with a single-result lookup by code.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.ModeloDocumento;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoModeloDocumento extends DaoBase<ModeloDocumento, Long> {
    /**
     * Returns null when no model has this code.
     */
    ModeloDocumento findByCodigo(String codigo);
}
