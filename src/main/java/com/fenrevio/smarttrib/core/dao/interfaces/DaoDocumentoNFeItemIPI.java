/*
 * Repository giving standard persistence operations for IPI data of NF-e items.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.DocumentoNFeItemIPI;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoDocumentoNFeItemIPI extends DaoBase<DocumentoNFeItemIPI, Long>{
}
