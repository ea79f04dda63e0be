/*
 * Repository for Cidade records, looked up by their IBGE code.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.Cidade;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoCidade extends DaoBase<Cidade,Long> {
    /**
     * Returns a list, so several cities sharing a code are all returned and no match gives an
     * empty list.
     */
    List<Cidade> findByCodigoIBGE(String codigoCidade);
}
