/*
 * Resolves IPI association records by key, checking the shared ComponentCache before the
 * repository, and builds missing ones from rows returned by the DAO. buildAssociacoesIpi walks
 * those rows and looks each key up through findByChave. It saves a new record with an IPI
 * incidence only when none exists. Every record then goes through updateItens and is cached under
 * ASSOCIACAO_IPI, so repeated keys reuse the first record.
 */
package com.fenrevio.smarttrib.dataexport.service;

import com.fenrevio.smarttrib.core.components.ComponentCache;
import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dto.processamento.DTOAssociacaoIPI;
import com.fenrevio.smarttrib.core.model.AssociacaoIpi;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;
import com.fenrevio.smarttrib.core.service.impl.ServiceIncidenciaIpi;
import com.fenrevio.smarttrib.core.util.UtilKeys;
import com.fenrevio.smarttrib.dataexport.dao.DaoAssociacaoIpi;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAssociacaoIpi extends ServiceEntityAPI<AssociacaoIpi, Long> {

    public ServiceAssociacaoIpi(DaoBase<AssociacaoIpi, Long> repository) {
        super(repository);
    }

    @Override
    public DaoAssociacaoIpi getRepository() {
        return super.getRepository();
    }

    /**
     * Used only when a new association is built, to turn the row's IPI incidence code into an
     * entity through findOrCreate.
     */
    @Autowired
    ServiceIncidenciaIpi serviceIncidenciaIpi;

    /**
     * A null key returns null directly. A cache miss falls back to the repository, and only a
     * found record is cached.
     */
    public AssociacaoIpi findByChave(String chave) {
        if (chave == null) {
            return null;
        }
        AssociacaoIpi data = ComponentCache.get().getCache(ComponentCache.CacheName.ASSOCIACAO_IPI, chave, AssociacaoIpi.class);
        if (data == null) {
            data = getRepository().findByChave(chave);
            if (data != null) {
                ComponentCache.get().putCache(ComponentCache.CacheName.ASSOCIACAO_IPI, chave, data);
            }
        }
        return data;
    }

    /**
     * Named buildAssociacoesIpi rather than buildAssociacoes, so callers must use this name.
     */
    public void buildAssociacoesIpi() {
        List<DTOAssociacaoIPI> dados = getRepository().getDadosAssociacao();
        for (DTOAssociacaoIPI dto : dados) {
            String key = UtilKeys.getKey(dto);
            AssociacaoIpi ass = findByChave(key);
            // An existing record keeps its current incidence; only a new one is given the
            // incidence resolved from this row.
            if (ass == null) {
                ass = new AssociacaoIpi();
                ass.setChave(key);
                ass.setIncidenciaIPI(serviceIncidenciaIpi.findOrCreate(dto.getCodigoIncidenciaIPI()));
                // Later steps use the instance returned by saveAndFlush, not the locally built
                // one.
                ass = saveAndFlush(ass);
            }

            getRepository().updateItens(ass);

            // Re-caching on every row means a record created here is found in the cache by later
            // rows with the same key.
            ComponentCache.get().putCache(ComponentCache.CacheName.ASSOCIACAO_IPI, key, ass);
        }
    }

}
