/*
 * Reads Pessoa records through their DAO, caching lookups by chave in the "pessoa" cache and
 * leaving the codigoIbge query uncached.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoPessoa;
import com.fenrevio.smarttrib.core.model.Pessoa;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class ServicePessoa extends ServiceEntityAPI<Pessoa, Long> {

    public ServicePessoa(DaoBase<Pessoa, Long> repository) {
        super(repository);
    }

    @Override
    public DaoPessoa getRepository() {
        return super.getRepository();
    }

    /**
     * Null results are not stored, so a chave saved after a miss is found on the next call.
     */
    @Cacheable(cacheNames = "pessoa", key = "#chave", unless = "#result == null")
    public Pessoa findByChave(String chave) {
        return getRepository().findByChave(chave);
    }

    /**
     * Passes codigoIbge to the repository query and returns its list as is.
     */
    public List<Pessoa> getPessoasSemCNAE(String codigoIbge) {
        return getRepository().getPessoasSemCNAE(codigoIbge);
    }

}
