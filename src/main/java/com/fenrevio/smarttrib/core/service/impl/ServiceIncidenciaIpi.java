/*
 * Resolves an IncidenciaIPI by code, creating and committing it when absent, and caches results
 * for non-null codes under "incidenciaIpi".
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoIncidenciaIpi;
import com.fenrevio.smarttrib.core.model.IncidenciaIPI;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceIncidenciaIpi extends ServiceEntityAPI<IncidenciaIPI, Long> {

    public ServiceIncidenciaIpi(DaoBase<IncidenciaIPI, Long> repository) {
        super(repository);
    }

    @Override
    public DaoIncidenciaIpi getRepository() {
        return super.getRepository();
    }

    private IncidenciaIPI findByCodigo(String codIpi) {
        return getRepository().findByCodigo(codIpi);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Cacheable(cacheNames = "incidenciaIpi", condition = "#codigo!=null", key = "#codigo")
    public IncidenciaIPI findOrCreate(String codigo) {
        // Null never reaches the repository: the cache condition already skips the lookup, and
        // this early return yields null without creating a row.
        if (codigo == null) {
            return null;
        }
        IncidenciaIPI vo = findByCodigo(codigo);
        if (vo == null) {
            vo = create(codigo);
        }
        return vo;
    }

    /**
     * Public and synchronized on the service instance; the repeated search inside the lock returns
     * a row another thread saved first, so one code yields one row.
     */
    public synchronized IncidenciaIPI create(String codigo) {
        IncidenciaIPI vo = findByCodigo(codigo);
        if (vo == null) {
            vo = new IncidenciaIPI();
            vo.setCodigo(codigo);
            vo = saveAndFlush(vo);
        }
        return vo;
    }

}
