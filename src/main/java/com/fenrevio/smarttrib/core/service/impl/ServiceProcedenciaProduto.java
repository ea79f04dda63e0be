/*
 * Finds or creates ProcedenciaProduto rows by code, caching results per code in the "procedencia"
 * cache. findOrCreate reads through the private finder. On a miss it calls create, which repeats
 * the lookup under the bean's lock before it builds and flushes a new row holding only the code.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoProcedenciaProduto;
import com.fenrevio.smarttrib.core.model.ProcedenciaProduto;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceProcedenciaProduto extends ServiceEntityAPI<ProcedenciaProduto, Long> {

    public ServiceProcedenciaProduto(DaoBase<ProcedenciaProduto, Long> repository) {
        super(repository);
    }

    @Override
    public DaoProcedenciaProduto getRepository() {
        return super.getRepository();
    }

    private ProcedenciaProduto findByCodigo(String codigo) {
        return getRepository().findByCodigo(codigo);
    }

    /**
     * REQUIRES_NEW gives each call made through the Spring proxy its own transaction, separate
     * from the caller's. A null code skips the cache but still runs the lookup.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Cacheable(cacheNames = "procedencia", condition = "#codigo!=null", key = "#codigo")
    public ProcedenciaProduto findOrCreate(String codigo) {
        ProcedenciaProduto vo = findByCodigo(codigo);
        if (vo == null) {
            vo = create(codigo);
        }
        return vo;
    }

    /**
     * Synchronized on this bean, so concurrent creates run one at a time. The lookup is repeated
     * inside the lock, and a new row is built and flushed only when that lookup still finds
     * nothing.
     */
    public synchronized ProcedenciaProduto create(String codigo) {
        ProcedenciaProduto vo = findByCodigo(codigo);
        if (vo == null) {
            vo = new ProcedenciaProduto();
            vo.setCodigo(codigo);
            vo = saveAndFlush(vo);
        }
        return vo;
    }

}
