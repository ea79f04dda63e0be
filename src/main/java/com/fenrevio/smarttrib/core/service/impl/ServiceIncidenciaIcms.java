/*
 * Finds an IncidenciaIcms by code or creates it, with results cached under "incidenciaIcms".
 * findOrCreate runs in a new transaction and searches without a lock. Only on a miss does it call
 * create, which takes the service's monitor, searches again and saves through saveAndFlush, so the
 * row is committed before the next waiting thread looks.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoIncidenciaIcms;
import com.fenrevio.smarttrib.core.model.IncidenciaIcms;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceIncidenciaIcms extends ServiceEntityAPI<IncidenciaIcms, Long> {

    public ServiceIncidenciaIcms(DaoBase<IncidenciaIcms, Long> repository) {
        super(repository);
    }

    @Override
    public DaoIncidenciaIcms getRepository() {
        return super.getRepository();
    }

    private IncidenciaIcms findByCodigo(String codIncidenciaIcms) {
        return getRepository().findByCodigo(codIncidenciaIcms);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Cacheable(cacheNames = "incidenciaIcms", key = "#codigo", condition = "#codigo!=null", unless = "#result == null")
    public IncidenciaIcms findOrCreate(String codigo) {
        // A null code returns null before any query. The condition keeps that call out of the
        // cache, and unless would also refuse to cache a null result.
        if (codigo == null) {
            return null;
        }
        IncidenciaIcms vo = findByCodigo(codigo);
        if (vo == null) {
            vo = create(codigo);
        }
        return vo;
    }

    public synchronized IncidenciaIcms create(String codigo) {
        IncidenciaIcms vo = findByCodigo(codigo);
        if (vo == null) {
            vo = new IncidenciaIcms();
            vo.setCodigo(codigo);
            vo = saveAndFlush(vo);
        }
        return vo;
    }

}
