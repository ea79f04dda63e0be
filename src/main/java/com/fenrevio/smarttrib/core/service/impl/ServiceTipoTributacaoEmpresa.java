/*
 * Finds or creates TipoTributacaoEmpresa rows by code, caching results per code in the
 * "tipoTributacao" cache. findOrCreate reads through the private finder and calls create on a
 * miss. create repeats the lookup under the bean's lock and stores a row holding only the code.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoTipoTributacaoEmpresa;
import com.fenrevio.smarttrib.core.model.TipoTributacaoEmpresa;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceTipoTributacaoEmpresa extends ServiceEntityAPI<TipoTributacaoEmpresa, Long> {

    public ServiceTipoTributacaoEmpresa(DaoBase<TipoTributacaoEmpresa, Long> repository) {
        super(repository);
    }

    @Override
    public DaoTipoTributacaoEmpresa getRepository() {
        return super.getRepository();
    }

    private TipoTributacaoEmpresa findByCodigo(String codTipoTributacao) {
        return getRepository().findByCodigo(codTipoTributacao);
    }

    /**
     * Each call made through the Spring proxy gets its own transaction through REQUIRES_NEW. A
     * null code bypasses the cache but still runs the lookup and, on a miss, create.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Cacheable(cacheNames = "tipoTributacao", condition = "#codigo!=null", key = "#codigo")
    public TipoTributacaoEmpresa findOrCreate(String codigo) {
        TipoTributacaoEmpresa vo = findByCodigo(codigo);
        if (vo == null) {
            vo = create(codigo);
        }
        return vo;
    }

    /**
     * Synchronized on this bean, so concurrent creates run one at a time. A new row is flushed
     * only when the lookup inside the lock finds nothing.
     */
    public synchronized TipoTributacaoEmpresa create(String codigo) {
        TipoTributacaoEmpresa vo = findByCodigo(codigo);
        if (vo == null) {
            vo = new TipoTributacaoEmpresa();
            vo.setCodigo(codigo);
            vo = saveAndFlush(vo);
        }
        return vo;
    }

}
