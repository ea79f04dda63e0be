/*
 * Maps each codigo to a single stored IncidenciaPisCofins, inserting one on first use.
 * findOrCreate is the entry point. It runs in its own new transaction, caches its result per
 * codigo, and calls create only when the repository lookup misses. create repeats that lookup
 * while holding the bean's monitor, so two threads that miss together do not both insert.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoIncidenciaPisCofins;
import com.fenrevio.smarttrib.core.model.IncidenciaPisCofins;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceIncidenciaPisCofins extends ServiceEntityAPI<IncidenciaPisCofins, Long> {

    public ServiceIncidenciaPisCofins(DaoBase<IncidenciaPisCofins, Long> repository) {
        super(repository);
    }

    /**
     * Narrows the inherited repository to DaoIncidenciaPisCofins so that its findByCodigo query
     * can be called.
     */
    @Override
    public DaoIncidenciaPisCofins getRepository() {
        return super.getRepository();
    }


    private IncidenciaPisCofins findByCodigo(String cod) {
        return getRepository().findByCodigo(cod);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Cacheable(cacheNames = "incidenciaPisCofins", condition = "#codigo!=null", key = "#codigo")
    public IncidenciaPisCofins findOrCreate(final String codigo) {
        // A null codigo returns null before any query runs; the cache condition also excludes
        // null, so nothing is cached for it.
        if (codigo == null) {
            return null;
        }
        IncidenciaPisCofins vo = findByCodigo(codigo);
        if (vo == null) {
            vo = create(codigo);
        }
        return vo;
    }

    /**
     * Synchronized on this bean, so a thread that waited looks again before saving its own row.
     * Only threads in this JVM are serialized.
     */
    public synchronized IncidenciaPisCofins create(final String codigo) {
        IncidenciaPisCofins vo = findByCodigo(codigo);
        if (vo == null) {
            vo = new IncidenciaPisCofins();
            vo.setCodigo(codigo);
            vo = saveAndFlush(vo);
        }
        return vo;
    }
}
