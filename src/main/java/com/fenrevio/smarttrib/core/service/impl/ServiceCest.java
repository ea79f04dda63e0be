/*
 * Finds a CEST by code or creates it, caching results under "cest" keyed by the code. findOrCreate
 * runs in a new transaction and searches first. Only on a miss does it enter create, which holds
 * this service's lock and searches again before saving, so threads of this instance racing on one
 * code add a single row.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoCest;
import com.fenrevio.smarttrib.core.model.CEST;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceCest extends ServiceEntityAPI<CEST, Long> {

    public ServiceCest(DaoBase<CEST, Long> repository) {
        super(repository);
    }

    @Override
    public DaoCest getRepository() {
        return super.getRepository();
    }

    private CEST findByCodigo(String codCest) {
        return getRepository().findByCodigo(codCest);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Cacheable(cacheNames = "cest", condition = "#codigo!=null", key = "#codigo")
    public CEST findOrCreate(String codigo) {
        CEST cest = findByCodigo(codigo);
        if (cest == null) {
            cest = create(codigo);
        }
        return cest;
    }

    /**
     * Called through this, not through the proxy, so the lock is this object's monitor;
     * saveAndFlush commits the new row before the lock is released.
     */
    private synchronized CEST create(String codigo) {
        CEST cest = findByCodigo(codigo);
        if (cest == null) {
            cest = new CEST();
            cest.setCodigo(codigo);
            cest = saveAndFlush(cest);
        }
        return cest;
    }
}
