/*
 * Resolves PIS association records by key, reading the shared ComponentCache before the
 * repository, and creates missing ones from rows the DAO supplies. buildAssociacoes looks up each
 * row's computed key through findByChave. When nothing is found, it saves a new record whose
 * incidence comes from the row's PIS/COFINS incidence code. updateItens then runs for every
 * record, which is cached under ASSOCIACAO_PIS so duplicate keys later in the list reuse it.
 */
package com.fenrevio.smarttrib.dataexport.service;

import com.fenrevio.smarttrib.core.components.ComponentCache;
import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dto.processamento.DTOAssociacaoPis;
import com.fenrevio.smarttrib.core.model.AssociacaoPis;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;
import com.fenrevio.smarttrib.core.service.impl.ServiceIncidenciaPisCofins;
import com.fenrevio.smarttrib.core.util.UtilKeys;
import com.fenrevio.smarttrib.dataexport.dao.DaoAssociacaoPis;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAssociacaoPis extends ServiceEntityAPI<AssociacaoPis, Long> {

    public ServiceAssociacaoPis(DaoBase<AssociacaoPis, Long> repository) {
        super(repository);
    }

    @Override
    public DaoAssociacaoPis getRepository() {
        return super.getRepository();
    }

    /**
     * The same incidence service type as the COFINS association, used here only for new PIS
     * records.
     */
    @Autowired
    ServiceIncidenciaPisCofins serviceIncidencia;

    /**
     * Returns null for a null key. Found records are cached, but a repository miss is not, so that
     * key is queried again next time.
     */
    public AssociacaoPis findByChave(String chave) {
        if (chave == null) {
            return null;
        }
        AssociacaoPis data = ComponentCache.get().getCache(ComponentCache.CacheName.ASSOCIACAO_PIS, chave, AssociacaoPis.class);
        if (data == null) {
            data = getRepository().findByChave(chave);
            if (data != null) {
                ComponentCache.get().putCache(ComponentCache.CacheName.ASSOCIACAO_PIS, chave, data);
            }
        }
        return data;
    }

    public void buildAssociacoes() {
        List<DTOAssociacaoPis> dados = getRepository().getDadosAssociacao();
        for (DTOAssociacaoPis dto : dados) {
            String key = UtilKeys.getKey(dto);
            // Example: if two rows share a key, the first is created and cached, and the second
            // comes back from the cache and skips creation.
            AssociacaoPis ass = findByChave(key);
            if (ass == null) {
                ass = new AssociacaoPis();
                ass.setChave(key);
                ass.setIncidenciaPisCofins(serviceIncidencia.findOrCreate(dto.getCodigoIncidenciaPisCofins()));
                // Keeps the instance saveAndFlush returns, so updateItens and the cache see that
                // instance.
                ass = saveAndFlush(ass);
            }

            getRepository().updateItens(ass);

            // Also re-puts cache hits; for a new record this is its first cache entry.
            ComponentCache.get().putCache(ComponentCache.CacheName.ASSOCIACAO_PIS, key, ass);
        }
    }
}
