/*
 * Builds a Produto from an imported DTO, linking CEST, NCM, the commercial and tributary units,
 * and unit conversions. Each of these is found or created through its own service or builder. A
 * key is then derived from the product and issuer, and the product is stored through findOrSave
 * scoped to that issuer.
 */
package com.fenrevio.smarttrib.dataimport.consumers.impl.auxiliar;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.smarttrib.core.dto.importacao.DTOProduto;
import com.fenrevio.smarttrib.core.dto.importacao.DTOUnidadeMedidaConversao;
import com.fenrevio.smarttrib.core.model.Pessoa;
import com.fenrevio.smarttrib.core.model.Produto;
import com.fenrevio.smarttrib.core.model.SourceDataStats;
import com.fenrevio.smarttrib.core.model.UnidadeMedidaConversao;
import com.fenrevio.smarttrib.core.service.impl.ServiceCest;
import com.fenrevio.smarttrib.core.service.impl.ServiceProdutoAux;
import com.fenrevio.smarttrib.core.util.UtilKeys;
import com.fenrevio.smarttrib.dataimport.components.ComponentNCM;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompBuilderProduto {
    
    @Autowired
    CompBuilderUnidadeMedida auxBuilderUnidadeMedida;
    
    @Autowired
    ComponentNCM compNCM;
    
    @Autowired
    ServiceCest serviceCest;
    
    @Autowired
    ServiceProdutoAux serviceProdutoAux;
    
    public Produto getProduto(Pessoa emissor, DTOProduto produto, SourceDataStats sourceDataStats) {
        Produto p = new Produto();
        p.setCodigoProduto(produto.getCodigoProduto());
        p.setCean(produto.getCodigoBarras());
        p.setDescricao(produto.getNomeProduto());
        // CEST and NCM are resolved only when their code strings have data; otherwise the fields
        // are left unset.
        if (ToolMethods.isStrWithData(produto.getCodigoCest())) {
            p.setCest(serviceCest.findOrCreate(produto.getCodigoCest()));
        }
        if (ToolMethods.isStrWithData(produto.getCodigoNcm())) {
            p.setNcm(compNCM.getOrCreateNCM(produto.getCodigoNcm()));
        }
        // Unlike the tributary unit below, the main unit object is read without a null check, so a
        // DTO is expected to carry one. Only its sigla decides whether it is resolved.
        if (ToolMethods.isStrWithData(produto.getUnidadeMedida().getSigla())) {
            p.setUnidadeMedida(auxBuilderUnidadeMedida.saveIt(produto.getUnidadeMedida(), sourceDataStats));
        }
        if (produto.getUnidadeMedidaTrib()!= null && ToolMethods.isStrWithData(produto.getUnidadeMedidaTrib().getSigla())) {
            p.setUnidadeMedidaTrib(auxBuilderUnidadeMedida.saveIt(produto.getUnidadeMedidaTrib(), sourceDataStats));
        }
        // Each conversion gets its unit through the unit builder and is linked back to p. It is
        // then added to p's own list, so the conversions are held by the product.
        for (DTOUnidadeMedidaConversao conv : produto.getConversoes()) {
            UnidadeMedidaConversao un = new UnidadeMedidaConversao();
            un.setCodBarras(conv.getCodBarras());
            un.setFatorConversao(conv.getFatorConversao());
            un.setUnidadeMedida(auxBuilderUnidadeMedida.saveIt(conv.getUnidadeMedida(), sourceDataStats));
            un.setProduto(p);
            p.getConversoes().add(un);
        }
        
        // The key comes after all fields and conversions are set and also takes the issuer.
        p.setChaveProduto(UtilKeys.getKey(p, emissor));
        
        return p;
    }
    
    public Produto saveIt(Pessoa emissor, DTOProduto aux, SourceDataStats sourceDataStats) {
        Produto p = getProduto(emissor, aux, sourceDataStats);
        return serviceProdutoAux.findOrSave(emissor, p);
    }
    
}
