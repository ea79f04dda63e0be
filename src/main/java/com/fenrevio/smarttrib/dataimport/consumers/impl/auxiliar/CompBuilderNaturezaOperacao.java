/*
 * Turns an imported operation-nature DTO into a NaturezaOperacao owned by the given issuer and
 * passes it to the service's findOrCreate. The fiscal document model is resolved through its own
 * service only when a code is present. The lookup key comes from the DTO itself, not from the
 * built entity.
 */
package com.fenrevio.smarttrib.dataimport.consumers.impl.auxiliar;

import com.fenrevio.smarttrib.core.dto.importacao.DTONaturezaOperacao;
import com.fenrevio.smarttrib.core.model.NaturezaOperacao;
import com.fenrevio.smarttrib.core.model.Pessoa;
import com.fenrevio.smarttrib.core.model.SourceDataStats;
import com.fenrevio.smarttrib.core.service.impl.ServiceModeloDocumento;
import com.fenrevio.smarttrib.core.service.impl.ServiceNaturezaOperacao;
import com.fenrevio.smarttrib.core.util.UtilKeys;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompBuilderNaturezaOperacao {
    
    @Autowired
    ServiceNaturezaOperacao serviceNaturezaOperacao;
    
    @Autowired
    ServiceModeloDocumento serviceModeloDocumento;
    
    private NaturezaOperacao getNatureza(Pessoa emissor, DTONaturezaOperacao dto) {
        NaturezaOperacao n = new NaturezaOperacao();
        n.setDescricao(dto.getDescricao());
        n.setEmissor(emissor);
        // A null model code leaves the model null instead of calling findOrCreate, so natures
        // without a model are still accepted.
        n.setModeloDocumento(dto.getCodModDocFiscal() == null ? null : serviceModeloDocumento.findOrCreate(dto.getCodModDocFiscal()));
        n.setEntSai(dto.getEntradaSaida());
        // The key is derived from the DTO with a null second argument, so the emissor set above
        // plays no part in it.
        n.setChave(UtilKeys.getKey(dto, null));
        return n;
    }
    
    public NaturezaOperacao saveIt (Pessoa emissor, DTONaturezaOperacao aux, SourceDataStats sourceDataStats) {
        NaturezaOperacao n = getNatureza(emissor, aux);
        // Returns the stored nature, which may be an existing one matched by the service instead
        // of n.
        return serviceNaturezaOperacao.findOrCreate(n);
    }

}
