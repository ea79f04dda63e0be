/*
 * Resolves ICMS ST association records by key, consulting the shared ComponentCache before the
 * repository, and creates missing ones from rows the DAO builds. For each row, buildAssociacoes
 * computes a key with UtilKeys and looks the record up. When none exists, it creates a record with
 * an incidence, an ST base-calculation modality and an ST relief reason, all resolved from the
 * row's codes, and saves it. Every record then goes through updateItens and is cached under
 * ASSOCIACAO_ICMS_ST, so repeated keys later in the loop reuse it.
 */
package com.fenrevio.smarttrib.dataexport.service;

import com.fenrevio.smarttrib.core.components.ComponentCache;
import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dto.processamento.DTOAssociacaoIcmsST;
import com.fenrevio.smarttrib.core.model.AssociacaoIcmsST;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;
import com.fenrevio.smarttrib.core.service.impl.ServiceIncidenciaIcms;
import com.fenrevio.smarttrib.core.service.impl.ServiceModalidadeBCIcmsST;
import com.fenrevio.smarttrib.core.service.impl.ServiceMotivoDesoneracaoIcmsST;
import com.fenrevio.smarttrib.core.util.UtilKeys;
import com.fenrevio.smarttrib.dataexport.dao.DaoAssociacaoIcmsSt;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAssociacaoIcmsSt extends ServiceEntityAPI<AssociacaoIcmsST, Long> {

    public ServiceAssociacaoIcmsSt(DaoBase<AssociacaoIcmsST, Long> repository) {
        super(repository);
    }

    @Override
    public DaoAssociacaoIcmsSt getRepository() {
        return super.getRepository();
    }

    @Autowired
    ServiceModalidadeBCIcmsST serviceModalidade;
    /**
     * Incidence is resolved through the same ServiceIncidenciaIcms used for plain ICMS, while
     * modality and relief reason use their ST-specific services.
     */
    @Autowired
    ServiceIncidenciaIcms serviceIncidencia;
    @Autowired
    ServiceMotivoDesoneracaoIcmsST serviceMotivoDesoneracaoIcmsST;

    /**
     * A null key short-circuits to null. Repository results are cached only when found, so a
     * missing key is queried again on each call.
     */
    public AssociacaoIcmsST findByChave(String chave) {
        if (chave == null) {
            return null;
        }
        AssociacaoIcmsST data = ComponentCache.get().getCache(ComponentCache.CacheName.ASSOCIACAO_ICMS_ST, chave, AssociacaoIcmsST.class);
        if (data == null) {
            data = getRepository().findByChave(chave);
            if (data != null) {
                ComponentCache.get().putCache(ComponentCache.CacheName.ASSOCIACAO_ICMS_ST, chave, data);
            }
        }
        return data;
    }

    /**
     * Unlike the other association services, this one reads its rows through buildDadosAssociacao.
     */
    public void buildAssociacoes() {
        // The loop processes whatever list comes back; an empty list makes the method do nothing.
        List<DTOAssociacaoIcmsST> dados = getRepository().buildDadosAssociacao();
        for (DTOAssociacaoIcmsST dto : dados) {
            String key = UtilKeys.getKey(dto);
            AssociacaoIcmsST ass = findByChave(key);
            // Example: three rows with keys A, B, A. A and B are created and saved, while the
            // second A is found in the cache and only reaches updateItens.
            if (ass == null) {
                ass = new AssociacaoIcmsST();
                ass.setChave(key);
                ass.setIncidenciaIcms(serviceIncidencia.findOrCreate(dto.getCodigoIncidenciaIcms()));
                ass.setModalidadeBCIcmsST(serviceModalidade.findOrCreate(dto.getCodigoModalidadeBCIcmsST()));
                ass.setMotivoDesoneracaoIcmsST(serviceMotivoDesoneracaoIcmsST.findOrCreate(dto.getCodigoMotivoDesoneracaoIcmsST()));
                // The instance saveAndFlush returns replaces the local one, so that instance is
                // what updateItens and the cache receive.
                ass = saveAndFlush(ass);
            }

            // Runs for both existing and new associations, so items imported after the
            // association was created are linked too.
            getRepository().updateItens(ass);

            // The put runs even after a cache hit; for new records it is the first time they enter
            // the cache.
            ComponentCache.get().putCache(ComponentCache.CacheName.ASSOCIACAO_ICMS_ST, key, ass);
        }

    }

}
