package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoNCM;
import com.fenrevio.smarttrib.core.model.NCM;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceNCM extends ServiceEntityAPI<NCM, Long> {

    public ServiceNCM(DaoBase<NCM, Long> repository) {
        super(repository);
    }

    /**
     * Exposes the repository as DaoNCM so findByCodigo can be used.
     */
    @Override
    public DaoNCM getRepository() {
        return super.getRepository();
    }

    private NCM findByCodigo(String cod) {
        return getRepository().findByCodigo(cod);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Cacheable(cacheNames = "ncm", condition = "#codigo!=null", key = "#codigo")
    public NCM findOrCreate(final String codigo) {
        // No null filter here; the cache condition only keeps a null codigo out of the cache.
        NCM ncm = findByCodigo(codigo);
        if (ncm == null) {
            ncm = create(codigo);
        }
        return ncm;
    }

    /**
     * Reached from findOrCreate by a self-call, which bypasses the Spring proxy, so it runs inside
     * findOrCreate's transaction rather than one of its own.
     */
    public synchronized NCM create(final String codigo) {
        NCM ncm = findByCodigo(codigo);
        if (ncm == null) {
            ncm = new NCM();
            ncm.setCodigo(codigo);
            ncm = saveAndFlush(ncm);
        }
        return ncm;
    }

}
