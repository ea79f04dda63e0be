/*
 * Resolves COFINS association records by key, reading the shared ComponentCache first and the
 * repository second, and creates any that are missing from rows the DAO supplies. In
 * buildAssociacoes each row's key goes through findByChave, and a new record is saved only when
 * none exists. The DAO's updateItens then runs on every record, and the record is written back
 * under ASSOCIACAO_COFINS so later rows and lookups with the same key hit the cache.
 */
package com.fenrevio.smarttrib.dataexport.service;

import com.fenrevio.smarttrib.core.components.ComponentCache;
import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dto.processamento.DTOAssociacaoCofins;
import com.fenrevio.smarttrib.core.model.AssociacaoCofins;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;
import com.fenrevio.smarttrib.core.service.impl.ServiceIncidenciaPisCofins;
import com.fenrevio.smarttrib.core.util.UtilKeys;
import com.fenrevio.smarttrib.dataexport.dao.DaoAssociacaoCofins;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAssociacaoCofins extends ServiceEntityAPI<AssociacaoCofins, Long> {

    public ServiceAssociacaoCofins(DaoBase<AssociacaoCofins, Long> repository) {
        super(repository);
    }

    /**
     * Narrows the return type so that findByChave, getDadosAssociacao and updateItens can be
     * called on the COFINS DAO directly.
     */
    @Override
    public DaoAssociacaoCofins getRepository() {
        return super.getRepository();
    }

    @Autowired
    ServiceIncidenciaPisCofins serviceIncidencia;

    /**
     * A null key returns null without touching cache or repository. A repository miss is not
     * cached, so later calls for that key query again.
     */
    public AssociacaoCofins findByChave(String chave) {
        if (chave == null) {
            return null;
        }
        AssociacaoCofins data = ComponentCache.get().getCache(ComponentCache.CacheName.ASSOCIACAO_COFINS, chave, AssociacaoCofins.class);
        if (data == null) {
            data = getRepository().findByChave(chave);
            if (data != null) {
                ComponentCache.get().putCache(ComponentCache.CacheName.ASSOCIACAO_COFINS, chave, data);
            }
        }
        return data;
    }

    public void buildAssociacoes() {
        List<DTOAssociacaoCofins> dados = getRepository().getDadosAssociacao();
        for (DTOAssociacaoCofins dto : dados) {
            String key = UtilKeys.getKey(dto);
            // Example: two rows yield the same key. The first creates, saves and caches the
            // record; the second finds it in the cache and goes straight to updateItens.
            AssociacaoCofins ass = findByChave(key);
            if (ass == null) {
                ass = new AssociacaoCofins();
                ass.setChave(key);
                ass.setIncidenciaPisCofins(serviceIncidencia.findOrCreate(dto.getCodigoIncidenciaPisCofins()));
                // Keeps the instance saveAndFlush returns, not the one built above, so updateItens
                // and the cache both receive that returned instance.
                ass = saveAndFlush(ass);
            }

            getRepository().updateItens(ass);

            // Records that came from the cache are put back as well; a new record is cached here
            // for the first time.
            ComponentCache.get().putCache(ComponentCache.CacheName.ASSOCIACAO_COFINS, key, ass);
        }
    }
}
