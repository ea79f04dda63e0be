/*
 * Repository for products, found by EAN, product code, product key, or NCM when there is no EAN.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.NCM;
import com.fenrevio.smarttrib.core.model.Produto;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface DaoProduto extends DaoBase<Produto,Long> {

    /**
     * Matches the cean property; returns null when absent.
     */
    Produto findByCean(String EAN);

    Produto findByCodigoProduto(String cod);

    /**
     * Single result by key; duplicates raise an exception.
     */
    Produto findByChaveProduto(String chave);

    /**
     * Only products with this NCM and a null cean qualify; more than one match raises an
     * exception.
     */
    @Query("from Produto p where p.ncm=:ncm and p.cean is null")
    Produto findByNCMSemEAN(NCM ncm);
}
