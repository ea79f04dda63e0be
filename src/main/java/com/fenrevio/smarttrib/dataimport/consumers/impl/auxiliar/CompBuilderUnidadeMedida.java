/*
 * Converts an imported measurement-unit DTO into a UnidadeMedida and stores it through
 * findOrCreate, returning the stored unit.
 */
package com.fenrevio.smarttrib.dataimport.consumers.impl.auxiliar;

import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.smarttrib.core.dto.importacao.DTOUnidadeMedida;
import com.fenrevio.smarttrib.core.model.SourceDataStats;
import com.fenrevio.smarttrib.core.model.UnidadeMedida;
import com.fenrevio.smarttrib.core.service.impl.ServiceUnidadeMedida;
import com.fenrevio.smarttrib.core.util.UtilKeys;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompBuilderUnidadeMedida {
    
    @Autowired
    ServiceUnidadeMedida serviceUnidadeMedida;
    
    private UnidadeMedida getUnidadeMedida(DTOUnidadeMedida dto) {
        UnidadeMedida un = new UnidadeMedida();
        un.setDescricao(dto.getDescricao());
        un.setSigla(dto.getSigla());
        // A blank description falls back to the sigla. For example, a description of "" with sigla
        // "KG" ends as description "KG".
        if (!TMethods.isStrWithData(un.getDescricao())) {
            un.setDescricao(un.getSigla());
        }
        // The key is computed after the fallback, so it sees the final description.
        un.setChave(UtilKeys.getKey(un));
        return un;
    }
    
    public UnidadeMedida saveIt(DTOUnidadeMedida aux, SourceDataStats sourceDataStats) {
        UnidadeMedida un = getUnidadeMedida(aux);
        return serviceUnidadeMedida.findOrCreate(un);
    }
}
