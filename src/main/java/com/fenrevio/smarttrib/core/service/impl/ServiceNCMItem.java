package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoNCMItem;
import com.fenrevio.smarttrib.core.model.NCMItem;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceNCMItem extends ServiceEntityAPI<NCMItem, Long> {

    public ServiceNCMItem(DaoBase<NCMItem, Long> repository) {
        super(repository);
    }

    /**
     * Narrows the repository to DaoNCMItem.
     */
    @Override
    public DaoNCMItem getRepository() {
        return super.getRepository();
    }

    private NCMItem findByCodigo(String cod) {
        return getRepository().findByCodigo(cod);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Cacheable(cacheNames = "ncmItem", condition = "#codigo!=null", key = "#codigo")
    public NCMItem findOrCreate(final String codigo, String descricao) {
        // The cache key holds only codigo, so a cached or stored item is returned even when
        // descricao differs from the stored one.
        NCMItem ncm = findByCodigo(codigo);
        if (ncm == null) {
            ncm = create(codigo, descricao);
        }
        return ncm;
    }

    /**
     * descricao is written only on the insert branch; an existing row is never updated here.
     */
    public synchronized NCMItem create(final String codigo, String descricao) {
        NCMItem ncm = findByCodigo(codigo);
        if (ncm == null) {
            ncm = new NCMItem();
            ncm.setCodigo(codigo);
            ncm.setDescricao(descricao);
            ncm = saveAndFlush(ncm);
        }
        return ncm;
    }

}
