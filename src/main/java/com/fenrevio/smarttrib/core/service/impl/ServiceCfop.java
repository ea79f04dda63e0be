/*
 * Looks up a CFOP by its code and creates one if none exists, caching each non-null code's result
 * under "cfop". A cache hit skips the method entirely; a miss runs it in a new transaction. The
 * first search takes no lock, and create repeats the search while holding the service's monitor,
 * so two threads missing on one code save it only once.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoCfop;
import com.fenrevio.smarttrib.core.model.CFOP;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceCfop extends ServiceEntityAPI<CFOP, Long> {

    public ServiceCfop(DaoBase<CFOP, Long> repository) {
        super(repository);
    }

    @Override
    public DaoCfop getRepository() {
        return super.getRepository();
    }

    private CFOP findByCodigo(String codCfop) {
        return getRepository().findByCodigo(codCfop);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Cacheable(cacheNames = "cfop", key = "#codigo", condition = "#codigo!=null")
    public CFOP findOrCreate(String codigo) {
        CFOP cfop = findByCodigo(codigo);
        if (cfop == null) {
            cfop = create(codigo);
        }
        return cfop;
    }

    /**
     * The second search is what prevents a duplicate: a thread that waited here finds the row the
     * first thread already committed through saveAndFlush.
     */
    private synchronized CFOP create(String codigo) {
        CFOP cfop = findByCodigo(codigo);
        if (cfop == null) {
            cfop = new CFOP();
            cfop.setCodigo(codigo);
            cfop = saveAndFlush(cfop);
        }
        return cfop;
    }

}
