/*
 * Reads Produto rows through their DAO by EAN, product code, chaveProduto or NCM. Only the
 * chaveProduto lookup is cached, in the "produto" cache, and nothing here saves.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoProduto;
import com.fenrevio.smarttrib.core.model.NCM;
import com.fenrevio.smarttrib.core.model.Produto;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class ServiceProduto extends ServiceEntityAPI<Produto, Long> {

    public ServiceProduto(DaoBase<Produto, Long> repository) {
        super(repository);
    }

    @Override
    public DaoProduto getRepository() {
        return super.getRepository();
    }

    /**
     * The cean argument is handed to the DAO's findByCean.
     */
    public Produto findByEan(String cean) {
        return getRepository().findByCean(cean);
    }

    public Produto findByCodigo(String codigoProduto) {
        return getRepository().findByCodigoProduto(codigoProduto);
    }

    /**
     * Null results are not cached, so a product saved after a miss is found on the next call with
     * the same key.
     */
    @Cacheable(cacheNames = "produto", key = "#chaveProduto", unless = "#result == null")
    public Produto findByChaveProduto(String chaveProduto) {
        return getRepository().findByChaveProduto(chaveProduto);
    }

    /**
     * Returns the single Produto the DAO query yields for the given NCM.
     */
    public Produto findByNCMSemEAN(NCM ncm) {
        return getRepository().findByNCMSemEAN(ncm);
    }
}
