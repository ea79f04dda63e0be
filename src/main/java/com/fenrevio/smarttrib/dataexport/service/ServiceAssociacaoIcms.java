/*
 * Resolves ICMS association records by key, checking the shared ComponentCache before the
 * repository, and builds missing ones from rows the DAO returns. For each row, buildAssociacoes
 * looks up the record by its computed key. A new record gets an incidence, a base-calculation
 * modality and a relief reason, each resolved from a code in the row, and is saved. updateItens
 * then runs on every record, and the record is cached under ASSOCIACAO_ICMS for the rest of the
 * loop and later lookups.
 */
package com.fenrevio.smarttrib.dataexport.service;

import com.fenrevio.smarttrib.core.components.ComponentCache;
import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dto.processamento.DTOAssociacaoIcms;
import com.fenrevio.smarttrib.core.model.AssociacaoIcms;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;
import com.fenrevio.smarttrib.core.service.impl.ServiceIncidenciaIcms;
import com.fenrevio.smarttrib.core.service.impl.ServiceModalidadeBCIcms;
import com.fenrevio.smarttrib.core.service.impl.ServiceMotivoDesoneracaoIcms;
import com.fenrevio.smarttrib.core.util.UtilKeys;
import com.fenrevio.smarttrib.dataexport.dao.DaoAssociacaoIcms;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAssociacaoIcms extends ServiceEntityAPI<AssociacaoIcms, Long> {

    public ServiceAssociacaoIcms(DaoBase<AssociacaoIcms, Long> repository) {
        super(repository);
    }

    @Override
    public DaoAssociacaoIcms getRepository() {
        return super.getRepository();
    }

    /**
     * The three injected services are used only when a new association is built, each turning one
     * code from the row into a referenced entity through findOrCreate.
     */
    @Autowired
    ServiceModalidadeBCIcms serviceModalidade;
    @Autowired
    ServiceIncidenciaIcms serviceIncidencia;
    @Autowired
    ServiceMotivoDesoneracaoIcms serviceMotivoDesoneracaoIcms;

    /**
     * Returns null for a null key. Otherwise a cache hit wins; a repository hit is cached, and a
     * miss is not.
     */
    public AssociacaoIcms findByChave(String chave) {
        if (chave == null) {
            return null;
        }
        AssociacaoIcms data = ComponentCache.get().getCache(ComponentCache.CacheName.ASSOCIACAO_ICMS, chave, AssociacaoIcms.class);
        if (data == null) {
            data = getRepository().findByChave(chave);
            if (data != null) {
                ComponentCache.get().putCache(ComponentCache.CacheName.ASSOCIACAO_ICMS, chave, data);
            }
        }
        return data;
    }

    public void buildAssociacoes() {
        List<DTOAssociacaoIcms> dados = getRepository().getDadosAssociacao();
        for (DTOAssociacaoIcms dto : dados) {
            String key = UtilKeys.getKey(dto);
            AssociacaoIcms ass = findByChave(key);
            // Only new records receive the three referenced entities; an existing record is passed
            // on unchanged, whatever codes its row carries.
            if (ass == null) {
                ass = new AssociacaoIcms();
                ass.setChave(key);
                ass.setIncidenciaIcms(serviceIncidencia.findOrCreate(dto.getCodigoIncidenciaIcms()));
                ass.setModalidadeBCIcms(serviceModalidade.findOrCreate(dto.getCodigoModalidadeBCIcms()));
                ass.setMotivoDesoneracaoIcms(serviceMotivoDesoneracaoIcms.findOrCreate(dto.getCodigoMotivoDesoneracaoIcms()));
                // The instance returned by saveAndFlush replaces the local one before updateItens
                // and caching.
                ass = saveAndFlush(ass);
            }

            getRepository().updateItens(ass);

            // A record created earlier in this loop is found in the cache by any later row with
            // the same key, so it is not created twice.
            ComponentCache.get().putCache(ComponentCache.CacheName.ASSOCIACAO_ICMS, key, ass);
        }
    }
}
