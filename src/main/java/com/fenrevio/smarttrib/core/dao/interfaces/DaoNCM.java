/*
 * Repository for NCM codes, with a single-result lookup by full code.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.NCM;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoNCM extends DaoBase<NCM,Long> {

    NCM findByCodigo(String codigo);

}
