/*
 * Builds an Observacao from an imported DTO, tied to the issuer, and stores it through
 * findOrCreate.
 */
package com.fenrevio.smarttrib.dataimport.consumers.impl.auxiliar;

import com.fenrevio.smarttrib.core.dto.importacao.DTOObservacao;
import com.fenrevio.smarttrib.core.model.Observacao;
import com.fenrevio.smarttrib.core.model.Pessoa;
import com.fenrevio.smarttrib.core.model.SourceDataStats;
import com.fenrevio.smarttrib.core.service.impl.ServiceObservacao;
import com.fenrevio.smarttrib.core.util.UtilKeys;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompBuilderObservacao {
    
    @Autowired
    ServiceObservacao serviceObservacao;

    public Observacao getObservacao(Pessoa emissor, DTOObservacao dto) {
        Observacao obs = new Observacao();
        obs.setDescricao(dto.getDescricao());
        obs.setCodigo(dto.getCodigo());
        obs.setPessoa(emissor);
        // The key is computed from the filled entity together with the issuer. It must come after
        // the setters, so the same code and description under two issuers can give different keys.
        obs.setChave(UtilKeys.getKey(obs, emissor));
        return obs;
    }

    public void saveIt(Pessoa emissor, DTOObservacao aux, SourceDataStats sourceDataStats) {
        Observacao obs = getObservacao(emissor, aux);
        // The result of findOrCreate is discarded; callers get nothing back from this builder.
        serviceObservacao.findOrCreate(obs);
    }

}
