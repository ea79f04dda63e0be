/*
 * Finds a ClasseEnqIPI by code or creates it, caching each non-null code's result under
 * "classeEnq". Both the lookup and create lock this service's monitor, so every search, not just
 * creation, runs one thread at a time per instance. create's nested call to findByCodigo re-enters
 * the lock it already holds. create searches again before saving, so a code already saved by the
 * thread that held the lock first is returned, not duplicated.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoClasseEnqIPI;
import com.fenrevio.smarttrib.core.model.ClasseEnqIPI;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceClasseEnqIpi extends ServiceEntityAPI<ClasseEnqIPI, Long> {

    public ServiceClasseEnqIpi(DaoBase<ClasseEnqIPI, Long> repository) {
        super(repository);
    }

    @Override
    public DaoClasseEnqIPI getRepository() {
        return super.getRepository();
    }

    private synchronized ClasseEnqIPI findByCodigo(String codClasseEnq) {
        return getRepository().findByCodigo(codClasseEnq);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Cacheable(cacheNames = "classeEnq", condition = "#codigo!=null", key = "#codigo")
    public ClasseEnqIPI findOrCreate(String codigo) {
        ClasseEnqIPI vo = findByCodigo(codigo);
        if (vo == null) {
            vo = create(codigo);
        }
        return vo;
    }

    public synchronized ClasseEnqIPI create(String codigo) {
        ClasseEnqIPI vo = findByCodigo(codigo);
        if (vo == null) {
            vo = new ClasseEnqIPI();
            vo.setCodigo(codigo);
            vo = saveAndFlush(vo);
        }
        return vo;
    }

}
