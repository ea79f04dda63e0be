/*
 * Persists one imported data read by first resolving the issuing person and then handing each
 * collection in the read to a dedicated builder bean. The order is fixed: operation natures,
 * measurement units, products, participants, observations, events, and finally NF-e documents. The
 * saved issuer is shared by the builders that need an owner. Each item is saved inside its own try
 * block, so one failing item is printed and skipped while the rest of the read is still imported.
 */
package com.fenrevio.smarttrib.dataimport.consumers.impl;

import com.fenrevio.smarttrib.core.SpringContext;
import com.fenrevio.smarttrib.core.dto.importacao.DTODataRead;
import com.fenrevio.smarttrib.core.dto.importacao.DTODocumentoNFe;
import com.fenrevio.smarttrib.core.dto.importacao.DTOEventoNFe;
import com.fenrevio.smarttrib.core.dto.importacao.DTONaturezaOperacao;
import com.fenrevio.smarttrib.core.dto.importacao.DTOObservacao;
import com.fenrevio.smarttrib.core.dto.importacao.DTOPessoa;
import com.fenrevio.smarttrib.core.dto.importacao.DTOProduto;
import com.fenrevio.smarttrib.core.dto.importacao.DTOUnidadeMedida;
import com.fenrevio.smarttrib.core.model.Pessoa;
import com.fenrevio.smarttrib.core.model.SourceDataStats;
import com.fenrevio.smarttrib.dataimport.consumers.DefaultConsumer;
import com.fenrevio.smarttrib.dataimport.consumers.impl.auxiliar.CompBuilderNaturezaOperacao;
import com.fenrevio.smarttrib.dataimport.consumers.impl.auxiliar.CompBuilderObservacao;
import com.fenrevio.smarttrib.dataimport.consumers.impl.auxiliar.CompBuilderPessoa;
import com.fenrevio.smarttrib.dataimport.consumers.impl.auxiliar.CompBuilderProduto;
import com.fenrevio.smarttrib.dataimport.consumers.impl.auxiliar.CompBuilderUnidadeMedida;
import com.fenrevio.smarttrib.dataimport.consumers.impl.eventonfe.CompBuilderEventoNFe;
import com.fenrevio.smarttrib.dataimport.consumers.impl.nfe.CompBuilderDocNFe;

public class DefaultConsumerImpl implements DefaultConsumer<DTODataRead> {
    
    /**
     * All builder fields are looked up through SpringContext when an instance is constructed, so
     * the Spring context must already be running before this class is created with new.
     */
    CompBuilderPessoa auxBuilderPessoa = SpringContext.getBean(CompBuilderPessoa.class);
    
    CompBuilderNaturezaOperacao auxBuilderNaturezaOperacao = SpringContext.getBean(CompBuilderNaturezaOperacao.class);
    
    CompBuilderEventoNFe auxBuilderEvento = SpringContext.getBean(CompBuilderEventoNFe.class);
    
    CompBuilderUnidadeMedida auxBuilderUnidadeMedida = SpringContext.getBean(CompBuilderUnidadeMedida.class);
    
    CompBuilderProduto auxBuilderProduto = SpringContext.getBean(CompBuilderProduto.class);
    
    CompBuilderObservacao auxBuilderObservacao = SpringContext.getBean(CompBuilderObservacao.class);
    
    CompBuilderDocNFe auxBuilderDocNFe = SpringContext.getBean(CompBuilderDocNFe.class);

    
    @Override
    public boolean consume(DTODataRead data, SourceDataStats sourceDataStats) {
        // This call is outside any try block, so an exception here aborts the whole read. It
        // yields null when the issuer DTO is missing or has no CPF/CNPJ, and that null is then
        // passed as the owner to the natureza, product and observation builders.
        Pessoa emissor = auxBuilderPessoa.saveIt(data.getPessoaEmissor(), sourceDataStats);
        
        // Every loop below uses the same pattern: an exception from one item is printed and the
        // loop moves on to the next item.
        for (DTONaturezaOperacao aux : data.getNaturezasOperacao()) {
            try {
                auxBuilderNaturezaOperacao.saveIt(emissor, aux, sourceDataStats);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        for (DTOUnidadeMedida aux : data.getUnidadeMedida()) {
            try {
                auxBuilderUnidadeMedida.saveIt(aux, sourceDataStats);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        // Products resolve their own measurement units through the unit builder, so units
        // referenced by a product are found or created even if they are not in getUnidadeMedida().
        for (DTOProduto aux : data.getProdutos()) {
            try {
                auxBuilderProduto.saveIt(emissor, aux, sourceDataStats);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        // The returned Pessoa is not kept; participants are saved only for their side effect.
        for (DTOPessoa aux : data.getParticipantes()) {
            try {
                auxBuilderPessoa.saveIt(aux, sourceDataStats);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        for (DTOObservacao aux : data.getObservacoesDoc()) {
            try {
                auxBuilderObservacao.saveIt(emissor, aux, sourceDataStats);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        for (DTOEventoNFe aux : data.getEventos()) {
            try {
                auxBuilderEvento.saveIt(aux, sourceDataStats);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        for (DTODocumentoNFe aux : data.getDocumentos()) {
            try {
                // The document's issuer is compared by reference. Only the very same DTO object as
                // the read's issuer reuses the already saved emissor; any other object, even one
                // with equal data, goes through saveIt again.
                auxBuilderDocNFe.saveIt(aux.getEmissor() == data.getPessoaEmissor() ? emissor : auxBuilderPessoa.saveIt(aux.getEmissor(), sourceDataStats), aux, sourceDataStats);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        // Returns true even when some items failed, because those failures were caught and printed
        // above.
        return true;
    }
    
}
