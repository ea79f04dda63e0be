package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoNCMCapitulo;
import com.fenrevio.smarttrib.core.model.NCMCapitulo;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceNCMCapitulo extends ServiceEntityAPI<NCMCapitulo, Long> {

    public ServiceNCMCapitulo(DaoBase<NCMCapitulo, Long> repository) {
        super(repository);
    }

    /**
     * Typed view of the repository as DaoNCMCapitulo.
     */
    @Override
    public DaoNCMCapitulo getRepository() {
        return super.getRepository();
    }

    private NCMCapitulo findByCodigo(String cod) {
        return getRepository().findByCodigo(cod);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Cacheable(cacheNames = "ncmCapitulo", condition = "#codigo!=null", key = "#codigo")
    public NCMCapitulo findOrCreate(final String codigo, String descricao) {
        // Example: findOrCreate("01", "A") then findOrCreate("01", "B") both return the chapter
        // described "A"; the second descricao is ignored.
        NCMCapitulo ncm = findByCodigo(codigo);
        if (ncm == null) {
            ncm = create(codigo, descricao);
        }
        return ncm;
    }

    /**
     * If another thread inserted the code while this one waited, its descricao is kept and this
     * one's is dropped.
     */
    public synchronized NCMCapitulo create(final String codigo, String descricao) {
        NCMCapitulo ncm = findByCodigo(codigo);
        if (ncm == null) {
            ncm = new NCMCapitulo();
            ncm.setCodigo(codigo);
            ncm.setDescricao(descricao);
            ncm = saveAndFlush(ncm);
        }
        return ncm;
    }

}
