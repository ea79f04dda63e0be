/*
 * Repository for NCM items, with a single-result lookup by code.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.NCMItem;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoNCMItem extends DaoBase<NCMItem,Long> {

    NCMItem findByCodigo(String codigo);

}
