/*
 * Looks up tax association records by key with the same cache-then-repository pattern as the
 * per-tax association services, using the ASSOCIACAO_TRIBUTARIA cache. Building is delegated
 * entirely to the DAO's buildAssociacoes. The class also holds references to the five per-tax
 * association services alongside its own repository.
 */
package com.fenrevio.smarttrib.dataexport.service;

import com.fenrevio.smarttrib.core.components.ComponentCache;
import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.AssociacaoTributaria;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;
import com.fenrevio.smarttrib.dataexport.dao.DaoAssociacaoTributaria;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAssociacaoTributaria extends ServiceEntityAPI<AssociacaoTributaria, Long> {

    public ServiceAssociacaoTributaria(DaoBase<AssociacaoTributaria, Long> repository) {
        super(repository);
    }

    @Override
    public DaoAssociacaoTributaria getRepository() {
        return super.getRepository();
    }

    @Autowired
    ServiceAssociacaoCofins serviceAssCofins;
    @Autowired
    ServiceAssociacaoIcms serviceAssIcms;
    @Autowired
    ServiceAssociacaoIcmsSt serviceAssIcmsST;
    @Autowired
    ServiceAssociacaoIpi serviceAssIpi;
    @Autowired
    ServiceAssociacaoPis serviceAssPis;

    /**
     * The key goes straight to the cache lookup. A found record is cached after a repository hit,
     * and a miss is not, so the same key queries the repository again on the next call.
     */
    public AssociacaoTributaria findByChave(String chave) {
        AssociacaoTributaria data = ComponentCache.get().getCache(ComponentCache.CacheName.ASSOCIACAO_TRIBUTARIA, chave, AssociacaoTributaria.class);
        if (data == null) {
            data = getRepository().findByChave(chave);
            if (data != null) {
                ComponentCache.get().putCache(ComponentCache.CacheName.ASSOCIACAO_TRIBUTARIA, chave, data);
            }
        }
        return data;
    }

    /**
     * Unlike the per-tax services, this method neither walks rows nor writes to the cache itself;
     * all work happens in the DAO call.
     */
    public void buildAssociacoes() {
        getRepository().buildAssociacoes();
    }
}
