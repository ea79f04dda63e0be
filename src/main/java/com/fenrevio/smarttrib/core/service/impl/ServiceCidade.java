/*
 * Resolves a city by its IBGE code, creating it or filling in its missing state when needed, with
 * results cached under "cidade". findOrCreate searches without a lock and calls create only when
 * no city exists, or when the found one lacks a state and a state was given. create repeats the
 * search under the service's monitor and saves through saveAndFlush in its own transaction.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoCidade;
import com.fenrevio.smarttrib.core.model.Cidade;
import com.fenrevio.smarttrib.core.model.UnidadeFederativa;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceCidade extends ServiceEntityAPI<Cidade, Long> {

    public ServiceCidade(DaoBase<Cidade, Long> repository) {
        super(repository);
    }

    @Override
    public DaoCidade getRepository() {
        return super.getRepository();
    }

    /**
     * A null code returns null without a query; when several cities share a code, the first one
     * returned is used.
     */
    private Cidade findByCodIBGE(String codIBGE) {
        if (codIBGE == null) {
            return null;
        }
        List<Cidade> aux = getRepository().findByCodigoIBGE(codIBGE);
        return aux.isEmpty() ? null : aux.get(0);
    }

    /**
     * Cached per IBGE code; a null code bypasses the cache and is passed to create, which stores a
     * city with a null code. A city stored without its state gets the given one.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Cacheable(cacheNames = "cidade", condition = "#codIbge!=null", key = "#codIbge")
    public Cidade findOrCreate(String codIbge, UnidadeFederativa uf) {
        Cidade cidade = findByCodIBGE(codIbge);
        // A cache hit skips this check, so a city cached without its state keeps being returned
        // that way, even to later calls that pass a state.
        if (cidade == null || (cidade.getUnidadeFederativa() == null && uf != null)) {
            cidade = create(codIbge, uf);
        }
        return cidade;
    }

    public synchronized Cidade create(String codIbge, UnidadeFederativa uf) {
        Cidade cidade = findByCodIBGE(codIbge);
        if (cidade == null) {
            cidade = new Cidade();
            cidade.setCodigoIBGE(codIbge);
        }
        // A found city that already has a state is returned unchanged and unsaved, even when uf
        // names a different one.
        if (cidade.getUnidadeFederativa() == null) {
            cidade.setUnidadeFederativa(uf);
            cidade = saveAndFlush(cidade);
        }
        return cidade;
    }

}
