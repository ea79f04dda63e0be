/*
 * Finds or creates UnidadeMedida rows, caching lookups in the "un" cache. findByChave is keyed by
 * chave and findOrCreate by sigla. On a miss, findOrCreate calls create, which repeats the lookup
 * under two locks and saves the given unit.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoUnidadeMedida;
import com.fenrevio.smarttrib.core.model.UnidadeMedida;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class ServiceUnidadeMedida extends ServiceEntityAPI<UnidadeMedida, Long> {


    public ServiceUnidadeMedida(DaoBase<UnidadeMedida, Long> repository) {
        super(repository);
    }

    @Override
    public DaoUnidadeMedida getRepository() {
        return super.getRepository();
    }

    /**
     * A null chave skips the cache, and null results are not stored.
     */
    @Cacheable(cacheNames = "un", condition = "#chave!=null", key = "#chave", unless = "#result == null")
    public UnidadeMedida findByChave(String chave) {
        return getRepository().findByChave(chave);
    }

    /**
     * The sigla is passed as the chave for the lookup, and the result is cached under the sigla in
     * the same "un" cache.
     */
    @Cacheable(cacheNames = "un", condition = "#unidade.sigla!=null", key = "#unidade.sigla")
    public UnidadeMedida findOrCreate(UnidadeMedida unidade) {
        UnidadeMedida un = findByChave(unidade.getSigla());
        if (un == null) {
            un = create(unidade);
        }
        return un;
    }

    /**
     * The method lock serializes every create on this bean. Inside it, the lookup uses the unit's
     * own chave, and the unit is saved only when nothing is found. The sigla must not be null,
     * because intern is called on it.
     */
    public synchronized UnidadeMedida create(UnidadeMedida unidade) {
        // lock on the interned sigla so equal units serialize the check-then-save
        synchronized (unidade.getSigla().intern()) {
            UnidadeMedida un = findByChave(unidade.getChave());
            if (un == null) {
                un = saveAndFlush(unidade);
            }
            return un;
        }
    }

}
