/*
 * Repository giving standard persistence operations for ICMS data of NF-e items.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.DocumentoNFeItemIcms;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoDocumentoNFeItemIcms extends DaoBase<DocumentoNFeItemIcms,Long> {
}
