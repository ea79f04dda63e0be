/*
 * Repository giving standard persistence operations for NF-e event records.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.EventoNFe;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoEventoNFe extends DaoBase<EventoNFe, Long>{
}
