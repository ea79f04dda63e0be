/*
 * Repository for NF-e documents, holding the row export used to build feature records, a lookup by
 * access key and a query for an emitter's CNAEs.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.CNAE;
import com.fenrevio.smarttrib.core.model.DocumentoNFe;
import com.fenrevio.smarttrib.core.model.Pessoa;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface DaoDocumentoNFe extends DaoBase<DocumentoNFe, Long> {

    /**
     * Each item of a qualifying document yields one Object[] of 19 values in select order, from
     * NCM_CAPITULO at index 0 to COD_MOD_DOC at index 18. Inner joins drop items that lack a
     * product NCM chain, CFOP, or ICMS origin and incidence. Null codClassCfop, tipoTributacao,
     * tipoNFSaida or codigoUfOrigem disables that filter. The null checks on cna.codigo and
     * inc.codigo also drop documents without a CNAE, even though the CNAE is left-joined. Only
     * documents at version 4 or above with no events qualify. Ordering by identificador gives the
     * Pageable slices a fixed row order.
     */
    @Query("select  nipc.codigo as NCM_CAPITULO, nipo.codigo as NCM_POSICAO, nip.codigo as NCM_SUBPOSICAO, nit.codigo as NCM_ITEM, n.codigo as NCM," +
            " de.cnpj as CNPJ," +
            " d.indIEDest as IND_IE_DES, cf.codigo as CFOP, cna.codigo as CNAE, cnad.codigo as CNAE_DIVISAO, pr.codigo as PROCEDENCIA, d.indFinal as IND_CONS_FINAL," +
            "  de.pessoaFisicaJuridica as PESSOA_FISICA_JURIDICA, inc.codigo as INC_ICMS, i.codigo as REGIME_TRIBUTARIO, destcnae.codigo as CNAE_DESTINATARIO," +
            " deecu.codigoIBGE as COD_UF_DESTINO, ufEmissor.codigoIBGE as COD_UF_ORIGEM, md.codigo as COD_MOD_DOC" +
            " from DocumentoNFe d" +
            " inner join d.itens di" +
            " inner join d.modeloDocumento md" +
            " inner join di.produto p" +
            " inner join p.ncm n inner join n.ncmItem nit inner join nit.ncmSubPosicao nip inner join nip.ncmPosicao nipo inner join nipo.ncmCapitulo nipc" +
            " inner join d.emissor e" +
            " inner join d.ufEmissor ufEmissor" +
            " inner join di.cfop cf" +
            " inner join di.icms ic inner join ic.procedenciaProduto pr inner join ic.incidenciaIcms inc" +
            " inner join d.tipoTributacaoEmissor i" +
            " left join cf.classificacaoCFOP csc" +
            " left join d.cnae cna left join cna.divisaoCNAE cnad" +
            " left join d.destinatario de left join de.endereco dee" +
            " left join dee.cidade deec left join deec.unidadeFederativa deecu left join de.cnaePrincipal destcnae" +
            " where d.finNFe=:tipoNFNormal and" +
            " (:codClassCfop is null or csc.codigo=:codClassCfop) and" +
            " (:tipoTributacao is null or i.codigo=:tipoTributacao) and" +
            " (:tipoNFNormal is null or d.tpEmis=:tipoNFNormal) and"+
            " (:tipoNFSaida is null or d.tpNF=:tipoNFSaida) and"+
            " (:codigoUfOrigem is null or ufEmissor.codigoIBGE =:codigoUfOrigem) and "
            + "d.versaoNFe>=4 and" +
            " cna.codigo is not null and n.codigo is not null  and pr.codigo is not null and cf.codigo is not null and d.indIEDest is not null" +
            " and inc.codigo is not null and d.eventosNFe is empty order by d.identificador")
    List<Object[]> getData(String codClassCfop, String tipoTributacao, Integer tipoNFNormal,Integer tipoNFSaida,String codigoUfOrigem, Pageable pageable);

    /**
     * Single document for an access key, or null.
     */
    DocumentoNFe findByChaveNFe(String chaveNFe);

    /**
     * Gives one CNAE per document issued by the person, so the same CNAE can repeat.
     */
    @Query("select d.cnae from DocumentoNFe d where d.emissor=:pessoa")
    List<CNAE> findCNAEByPessoa(Pessoa pessoa);
}
