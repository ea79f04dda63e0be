/*
 * Finds or creates UnidadeFederativa rows by sigla, caching results per sigla in the "uf" cache.
 * On a miss, findOrCreate calls create, which repeats the lookup under the bean's lock before
 * saving.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoUnidadeFederativa;
import com.fenrevio.smarttrib.core.model.UnidadeFederativa;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class ServiceUnidadeFederativa extends ServiceEntityAPI<UnidadeFederativa, Long> {

    public ServiceUnidadeFederativa(DaoBase<UnidadeFederativa, Long> repository) {
        super(repository);
    }

    @Override
    public DaoUnidadeFederativa getRepository() {
        return super.getRepository();
    }

    /**
     * The cache has no condition or unless clause, so every result is stored under its sigla.
     */
    @Cacheable(cacheNames = "uf", key = "#sigla")
    public UnidadeFederativa findOrCreate(String sigla) {
        UnidadeFederativa uf = getRepository().findBySigla(sigla);
        if (uf == null) {
            uf = create(sigla);
        }
        return uf;
    }

    /**
     * Synchronized on this bean, so creates run one at a time and the repeated lookup decides
     * whether to save.
     */
    public synchronized UnidadeFederativa create(String sigla) {
        UnidadeFederativa uf = getRepository().findBySigla(sigla);
        if (uf == null) {
            // The sigla also fills the name, so "SP" yields a row whose nome and sigla are both
            // "SP".
            uf = new UnidadeFederativa();
            uf.setNome(sigla);
            uf.setSigla(sigla);
            uf = saveAndFlush(uf);
        }
        return uf;
    }

}
