package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoNaturezaOperacao;
import com.fenrevio.smarttrib.core.model.NaturezaOperacao;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceNaturezaOperacao extends ServiceEntityAPI<NaturezaOperacao, Long> {

    public ServiceNaturezaOperacao(DaoBase<NaturezaOperacao, Long> repository) {
        super(repository);
    }

    @Override
    public DaoNaturezaOperacao getRepository() {
        return super.getRepository();
    }

    /**
     * nat must be non-null, since the cache key expression and the first line both read its chave.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Cacheable(cacheNames = "naturezaOperacao", condition = "#nat.chave!=null", key = "#nat.chave")
    public NaturezaOperacao findOrCreate(final NaturezaOperacao nat) {
        NaturezaOperacao saved = findByChave(nat.getChave());
        if (saved == null) {
            // On a miss, the caller's own object is what gets persisted; no new entity is built.
            saved = create(nat);
        }
        return saved;
    }

    private NaturezaOperacao create(final NaturezaOperacao nat) {
        // A null chave fails here at intern(), so creation requires one.
        synchronized (nat.getChave().intern()) {
            NaturezaOperacao saved = findByChave(nat.getChave());
            if (saved == null) {
                // The result of saveAndFlush is returned, which can differ from the nat passed in.
                saved = this.saveAndFlush(nat);
            }
            return saved;
        }
    }

    public NaturezaOperacao findByChave(final String key) {
        return this.getRepository().findByChave(key);
    }

}
