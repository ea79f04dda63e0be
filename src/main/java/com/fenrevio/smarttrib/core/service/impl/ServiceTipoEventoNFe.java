/*
 * Finds or creates TipoEventoNFe rows by code, caching results per code in the "tipoEvento" cache.
 * A miss in findOrCreate leads to create. create repeats the lookup under the bean's lock and only
 * then stores a new row with the given code and descricao.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoTipoEventoNFe;
import com.fenrevio.smarttrib.core.model.TipoEventoNFe;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceTipoEventoNFe extends ServiceEntityAPI<TipoEventoNFe, Long> {

    public ServiceTipoEventoNFe(DaoBase<TipoEventoNFe, Long> repository) {
        super(repository);
    }

    @Override
    public DaoTipoEventoNFe getRepository() {
        return super.getRepository();
    }

    private TipoEventoNFe findByCodigo(String codEvento) {
        return getRepository().findByCodigo(codEvento);
    }

    /**
     * REQUIRES_NEW runs each proxied call in its own transaction. The cache key is the code alone,
     * so a later call with the same code and a different descricao returns the cached row. There
     * is no null condition on this cache.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Cacheable(cacheNames = "tipoEvento", key = "#codigo")
    public TipoEventoNFe findOrCreate(String codigo, String descricao) {
        TipoEventoNFe tipoEventoNFe = findByCodigo(codigo);
        if (tipoEventoNFe == null) {
            tipoEventoNFe = create(codigo, descricao);
        }
        return tipoEventoNFe;
    }

    /**
     * The descricao is written only when the row is new; an existing row keeps its stored
     * descricao.
     */
    public synchronized TipoEventoNFe create(String codigo, String descricao) {
        TipoEventoNFe tipoEventoNFe = findByCodigo(codigo);
        if (tipoEventoNFe == null) {
            tipoEventoNFe = new TipoEventoNFe();
            tipoEventoNFe.setCodigo(codigo);
            tipoEventoNFe.setDescricao(descricao);
            tipoEventoNFe = saveAndFlush(tipoEventoNFe);
        }
        return tipoEventoNFe;
    }

}
