/*
 * Finds or creates Observacao records identified by a code plus the owning Pessoa, caching lookups
 * in the "observacao" cache under a key made of the code, a bar and the Pessoa's cnpj.
 * findOrCreate looks up first and falls back to create only on a miss; create repeats the lookup
 * under two locks before saving.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoObservacao;
import com.fenrevio.smarttrib.core.model.Observacao;
import com.fenrevio.smarttrib.core.model.Pessoa;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class ServiceObservacao extends ServiceEntityAPI<Observacao, Long> {

    public ServiceObservacao(DaoBase<Observacao, Long> repository) {
        super(repository);
    }

    /**
     * Narrows the return type so the DAO's own finders can be called without a cast.
     */
    @Override
    public DaoObservacao getRepository() {
        return super.getRepository();
    }

    /**
     * Null results are not stored, so a code looked up before its row exists reaches the
     * repository again on the next call.
     */
    @Cacheable(cacheNames = "observacao", condition = "#codigo!=null", key = "#codigo + '|' + #pessoa?.cnpj", unless = "#result == null")
    public Observacao findByCodigoAndPessoa(String codigo, Pessoa pessoa) {
        return getRepository().findByCodigoAndPessoa(codigo, pessoa);
    }

    /**
     * Uses the same cache and the same key shape as findByCodigoAndPessoa, so an entry written by
     * either serves the other.
     */
    @Cacheable(cacheNames = "observacao", condition = "#dto.codigo!=null", key = "#dto.codigo + '|' + #dto.pessoa?.cnpj")
    public Observacao findOrCreate(Observacao dto) {
        Observacao obs = findByCodigoAndPessoa(dto.getCodigo(),dto.getPessoa());
        if (obs == null) {
            obs = create(dto);
        }
        return obs;
    }

    /**
     * The method lock serializes every create on this bean, and the lookup is repeated inside it
     * so that a row found there is returned instead of saving another. The code must not be null,
     * since intern is called on it.
     */
    public synchronized Observacao create(Observacao dto) {
        // lock on the interned code so equal codes serialize the check-then-save
        synchronized (dto.getCodigo().intern()) {
            Observacao obs = findByCodigoAndPessoa(dto.getCodigo(),dto.getPessoa());
            if (obs == null) {
                obs = saveAndFlush(dto);
            }
            return obs;
        }
    }

}
