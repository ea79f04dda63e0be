/*
 * Returns the CNAE for a code, creating and committing it when absent, with results cached under
 * "cnae" for non-null codes. findOrCreate searches in a new transaction. On a miss, create takes
 * the service's monitor, searches again and saves through saveAndFlush, which commits the new row
 * in its own transaction.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoCnae;
import com.fenrevio.smarttrib.core.model.CNAE;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceCnae extends ServiceEntityAPI<CNAE, Long> {

    public ServiceCnae(DaoBase<CNAE, Long> repository) {
        super(repository);
    }

    @Override
    public DaoCnae getRepository() {
        return super.getRepository();
    }

    /**
     * The DAO returns a list here; an empty list means not found, and when several rows match, the
     * first one is used.
     */
    private CNAE findByCodigo(String codCnae) {
        List<CNAE> r = getRepository().findByCodigo(codCnae);
        return r.isEmpty() ? null : r.get(0);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Cacheable(cacheNames = "cnae", condition = "#codigo!=null", key = "#codigo")
    public CNAE findOrCreate(String codigo) {
        CNAE vo = findByCodigo(codigo);
        if (vo == null) {
            vo = create(codigo);
        }
        return vo;
    }

    public synchronized CNAE create(String codigo) {
        CNAE vo = findByCodigo(codigo);
        if (vo == null) {
            vo = new CNAE();
            vo.setCodigo(codigo);
            vo = saveAndFlush(vo);
        }
        return vo;
    }

}
