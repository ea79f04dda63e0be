/*
 * Turns one imported NF-e event DTO into an EventoNFe entity linked to its source-data stats and
 * saves it. The event type is resolved through ServiceTipoEventoNFe from the DTO's type code and
 * description. isPermittedToSave returns true for every input, so saveIt always reaches the save.
 */
package com.fenrevio.smarttrib.dataimport.consumers.impl.eventonfe;

import com.fenrevio.smarttrib.core.dto.importacao.DTOEventoNFe;
import com.fenrevio.smarttrib.core.model.EventoNFe;
import com.fenrevio.smarttrib.core.model.SourceDataStats;
import com.fenrevio.smarttrib.core.service.impl.ServiceEventoNFe;
import com.fenrevio.smarttrib.core.service.impl.ServiceTipoEventoNFe;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompBuilderEventoNFe {

    @Autowired
    ServiceTipoEventoNFe serviceTipoEvento;
    @Autowired
    ServiceEventoNFe serviceEventoNFe;

    private boolean isPermittedToSave(DTOEventoNFe doc) {
        return true;
    }

    public void saveIt(DTOEventoNFe d, SourceDataStats sourceDataStats) {
        if (!isPermittedToSave(d)) {
            return;
        }
        EventoNFe evt = new EventoNFe();
        evt.setSourceDataStats(sourceDataStats);
        evt.setChaveNFe(d.getChaveNFe());
        evt.setVersaoEvento(d.getVersao());
        // The type entity is found or created from the event code and its description, so repeated
        // codes reuse the same row.
        evt.setTipoEventoNFe(serviceTipoEvento.findOrCreate(d.getTipoEvento(), d.getDescEvento()));
        // The flush writes the event immediately instead of waiting for the transaction to end.
        serviceEventoNFe.saveAndFlush(evt);

    }

}
