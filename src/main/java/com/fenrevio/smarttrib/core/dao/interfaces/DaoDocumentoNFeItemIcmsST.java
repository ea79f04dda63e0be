/*
 * Repository giving standard persistence operations for ICMS-ST data of NF-e items.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.DocumentoNFeItemIcmsST;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoDocumentoNFeItemIcmsST extends DaoBase<DocumentoNFeItemIcmsST, Long> {
}
