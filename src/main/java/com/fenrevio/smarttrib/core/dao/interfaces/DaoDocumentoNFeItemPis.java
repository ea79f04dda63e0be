/*
 * Repository giving standard persistence operations for PIS data of NF-e items.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.DocumentoNFeItemPis;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoDocumentoNFeItemPis extends DaoBase<DocumentoNFeItemPis, Long> {
}
