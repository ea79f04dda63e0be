/*
 * Repository giving standard persistence operations for COFINS data of NF-e items.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.DocumentoNFeItemCofins;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoDocumentoNFeItemCofins extends DaoBase<DocumentoNFeItemCofins,Long> {

}
