/*
 * Reads issued electronic invoices (DocumentoNFe) and tax association records through JPA Criteria
 * tuple queries, and turns each result row into an export DTO. Every public method follows the
 * same path: it builds joins from a root entity, selects columns under string aliases, filters by
 * a CNPJ prefix, applies distinct, runs the query on the shared EntityManager, then copies each
 * tuple into a DTO by alias. The methods keep no state between calls and need no call order, and
 * each returns a new LinkedList. getProdutos is the only one that merges several rows into one
 * DTO, keyed by product code.
 */
package com.fenrevio.smarttrib.dataexport.dao.impl;

import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.smarttrib.core.dto.exportacao.DTOExportaDadosAssociacoesTributarias;
import com.fenrevio.smarttrib.core.dto.exportacao.DTOExportaDadosIcms;
import com.fenrevio.smarttrib.core.dto.exportacao.DTOExportaDadosIpi;
import com.fenrevio.smarttrib.core.dto.exportacao.DTOExportaDadosPisCofins;
import com.fenrevio.smarttrib.core.dto.exportacao.DTOExportaNaturezaOperacao;
import com.fenrevio.smarttrib.core.dto.exportacao.DTOExportaPessoa;
import com.fenrevio.smarttrib.core.dto.exportacao.DTOExportaProduto;
import com.fenrevio.smarttrib.core.model.AssociacaoTributaria;
import com.fenrevio.smarttrib.core.model.AssociacaoTributariaNCM;
import com.fenrevio.smarttrib.core.model.AssociacaoTributariaNatOP;
import com.fenrevio.smarttrib.core.model.AssociacaoTributariaProduto;
import com.fenrevio.smarttrib.core.model.AssociacaoTributariaUF;
import com.fenrevio.smarttrib.core.model.DocumentoNFe;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.Tuple;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Root;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Spring repository of export queries. Each method is independent and only runs queries through
 * em, so callers may invoke them in any order and combine the resulting lists themselves.
 */
@Repository
public class DaoExportacaoDadosImpl {

    /**
     * Injected by Spring and shared by all methods. Each call asks it for a new CriteriaBuilder
     * and query, so nothing built for one export is reused by another.
     */
    @Autowired
    EntityManager em;

    /**
     * Builds one DTO per distinct product code from the invoice items of the matching emitter,
     * merging barcodes and keeping tax columns by the rules below. cnpjEmissor is used as a LIKE
     * prefix, so the leading digits of a CNPJ select every emitter whose CNPJ starts with them.
     */
    public List<DTOExportaProduto> getProdutos(String cnpjEmissor) {

        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<Tuple> cq = cb.createTupleQuery();
        Root<DocumentoNFe> docNFe = cq.from(DocumentoNFe.class);
        // These are inner joins. An invoice or item lacking any of these associations (either UF,
        // emitter, product, unit, NCM, PIS, COFINS or ICMS) is dropped from the result entirely.
        Join jUfEmissor = docNFe.join("ufEmissor");
        Join emissor = docNFe.join("emissor");
        Join jUfDestinatario = docNFe.join("ufDestinatario");
        Join jItem = docNFe.join("itens");
        Join jProd = jItem.join("produto");
        Join jProdUn = jProd.join("unidadeMedida");
        Join jItemNCM = jItem.join("ncm");
        Join jItemPis = jItem.join("pis");
        Join jItemCofins = jItem.join("cofins");
        Join jItemIcms = jItem.join("icms");
        // LEFT joins keep items that have no ICMS ST, IPI, taxable unit or CEST. The matching
        // columns then arrive as null in the tuple.
        Join jItemIcmsST = jItem.join("icmsST", JoinType.LEFT);
        Join jItemIpi = jItem.join("ipi", JoinType.LEFT);
        // Chained on the left-joined IPI, so it is LEFT as well. An inner join at this point would
        // remove every item without IPI, even though ipi itself is left-joined.
        Join jItemIpiClasseEnqIPI = jItemIpi.join("classeEnqIPI", JoinType.LEFT);
        Join jProdUnTrib = jProd.join("unidadeMedidaTrib", JoinType.LEFT);
        Join jItemCest = jItem.join("cest", JoinType.LEFT);

        // Aliases are the only link between this select list and the loop below, which reads each
        // column with tuple.get(alias). Renaming one side without the other makes get throw
        // IllegalArgumentException.
        cq.multiselect(
                docNFe.get("dataEmissao").alias("F_DATA_EMISSAO"),
                jUfEmissor.get("sigla").alias("F_UF_EMISSOR"),
                jUfDestinatario.get("sigla").alias("F_UF_DESTINATARIO"),
                jProd.get("codigoProduto").alias("F_COD_PRODUTO"),
                jProd.get("cean").alias("F_CEAN"),
                jProd.get("descricao").alias("F_PRODUTO"),
                jProd.get("chaveProduto").alias("F_CHAVE"),
                jProdUn.get("sigla").alias("F_SIGLA_UN"),
                jProdUnTrib.get("sigla").alias("F_SIGLA_UN_TRIB"),
                jItemNCM.get("codigo").alias("F_COD_NCM"),
                jItemCest.get("codigo").alias("F_COD_CEST"),
                jItemPis.get("aliquotaPisValor").alias("F_PIS_ALIQ_VLR"),
                jItemPis.get("aliquotaPisQuantidade").alias("F_PIS_ALIQ_QTD"),
                jItemPis.get("tpAliquotaVlrQtde").alias("F_PIS_ALIQ_VLR_OU_QTD"),
                jItemCofins.get("aliquotaCofinsValor").alias("F_COFINS_ALIQ_VLR"),
                jItemCofins.get("aliquotaCofinsQuantidade").alias("F_COFINS_ALIQ_QTD"),
                jItemCofins.get("tpAliquotaVlrQtde").alias("F_COFINS_ALIQ_VLR_OU_QTD"),
                jItemIcms.get("aliqIcms").alias("F_ICMS_ALIQ"),
                jItemIcms.get("percRedBC").alias("F_ICMS_PERC_RED_BD"),
                jItemIcmsST.get("aliqIcmsST").alias("F_ICMSST_ALIQ"),
                jItemIcmsST.get("percRedBCST").alias("F_ICMSST_PERC_RED_BD"),
                jItemIcmsST.get("pmVast").alias("F_ICMSST_PMVAST"),
                jItemIpi.get("aliquotaIPIValor").alias("F_IPI_ALIQ_IPI_VLR"),
                jItemIpi.get("aliquotaIPIQuantidade").alias("F_IPI_ALIQ_QTD"),
                jItemIpiClasseEnqIPI.get("codigo").alias("F_IPI_COD_CLASSE_ENQ")
        );

        // Prefix match. For example, cnpjEmissor 12345678 becomes the pattern 12345678%, which
        // matches any emitter CNPJ beginning with those digits.
        cq.where(cb.like(emissor.get("cnpj"), cnpjEmissor + "%"));
        // DTOs are appended the first time each code is seen, so this sort by description also
        // fixes the order of the returned list.
        cq.orderBy(cb.asc(jProd.get("descricao")));
        // Distinct collapses identical rows produced when a product appears on many items or
        // invoices with the same values. Rows differing in any selected column, such as emission
        // date or UF pair, still come through separately and are merged in the loop.
        cq.distinct(true);

        // All matching rows are loaded into memory at once before merging starts.
        List<Tuple> data = em.createQuery(cq).getResultList();
        List<DTOExportaProduto> ret = new LinkedList<>();
        for (Tuple tuple : data) {
            // Each cast assumes the Java type of the mapped attribute; a different mapped type
            // makes the cast throw ClassCastException when the tuple is read.
            String codProduto = (String) tuple.get("F_COD_PRODUTO");
            String produto = (String) tuple.get("F_PRODUTO");
            String cean = (String) tuple.get("F_CEAN");
            String cest = (String) tuple.get("F_COD_CEST");
            String chave = (String) tuple.get("F_CHAVE");
            String ncm = (String) tuple.get("F_COD_NCM");
            String siglaUn = (String) tuple.get("F_SIGLA_UN");
            String siglaUnTrib = (String) tuple.get("F_SIGLA_UN_TRIB");
            String codClasseEnq = (String) tuple.get("F_IPI_COD_CLASSE_ENQ");
            Date dataEmissao = TDate.dataSemHora((Date) tuple.get("F_DATA_EMISSAO"));
            String ufEmissor = (String) tuple.get("F_UF_EMISSOR");
            String ufDestinatario = (String) tuple.get("F_UF_DESTINATARIO");
            // Linear search of the list built so far, matching on product code through
            // TMethods.isEquals. With n distinct codes the loop does on the order of n squared
            // comparisons.
            Optional<DTOExportaProduto> found = ret.stream().filter(i -> TMethods.isEquals(i.getCodProduto(), codProduto)).findFirst();
            DTOExportaProduto prod;
            if (found.isPresent()) {

                prod = found.get();

                // Barcodes for the same code are joined with semicolons. The check is a substring
                // test: with stored 789 and a new 7891 the result is 789;7891, while stored 7891
                // and a new 789 appends nothing. If the first row stored a null barcode the value
                // stays null, because both sides must be non-null to append.
                String ceanExistente = prod.getCean();
                if (ceanExistente != null
                        && cean != null
                        && !ceanExistente.contains(cean)) {
                    ceanExistente += (";" + cean);
                }
                prod.setCean(ceanExistente);

            } else {
                // A new DTO takes the first row's barcode and date. Seeding dataUltEmissao here
                // makes the date comparison below true for that same row, so the first row also
                // fills NCM, CEST, units and IPI class.
                prod = new DTOExportaProduto();
                prod.setCean(cean);
                prod.setDataUltEmissao(dataEmissao);
                // Added to the list before the shared updates below, which therefore apply to new
                // and existing DTOs alike.
                ret.add(prod);
            }

            // Header fields are overwritten by each merged row, so the exported UFs, key and
            // description are those of the last row read for that code. Row order follows the
            // query ordering by product description, not by date.
            prod.setSiglaUFDestinatario(ufDestinatario);
            prod.setSiglaUFEmissor(ufEmissor);
            prod.setChave(chave);
            prod.setCodProduto(codProduto);
            prod.setProduto(produto);

            // The block runs when the stored emission date is on or before the current one, and
            // then keeps the current date as the latest. Both dates come from TDate.dataSemHora,
            // so rows from the same day compare equal.
            if (prod.getDataUltEmissao().before(dataEmissao)
                    || prod.getDataUltEmissao().equals(dataEmissao)) {
                prod.setDataUltEmissao(dataEmissao);
                prod.setCodCEST(cest);
                prod.setCodNCM(ncm);
                prod.setSiglaUn(siglaUn);
                prod.setSiglaUnTrib(siglaUnTrib);
                prod.setCodClasseEnqIpi(codClasseEnq);
            }

            Double icmsAliq = (Double) tuple.get("F_ICMS_ALIQ");
            Double icmsPercRed = (Double) tuple.get("F_ICMS_PERC_RED_BD");
            Double icmsStaliq = (Double) tuple.get("F_ICMSST_ALIQ");
            Double icmsStPercRed = (Double) tuple.get("F_ICMSST_PERC_RED_BD");
            Double icmsStPmvast = (Double) tuple.get("F_ICMSST_PMVAST");

            // ICMS and ICMS ST values are taken only when the emitter and recipient states are
            // equal. Rows from interstate invoices never change these five DTO fields.
            if (TMethods.isEquals(ufDestinatario, ufEmissor)) {
                // Each field is set only when TMethods.isWithData accepts the value, so a row
                // without it leaves an earlier row's value in place. The last accepted row in
                // query order wins, whatever its emission date.
                if (TMethods.isWithData(icmsAliq)) {
                    prod.setAliquotaIcms(icmsAliq);
                }
                if (TMethods.isWithData(icmsPercRed)) {
                    prod.setPercRedBCIcms(icmsPercRed);
                }
                if (TMethods.isWithData(icmsStaliq)) {
                    prod.setAliquotaIcmsST(icmsStaliq);
                }
                if (TMethods.isWithData(icmsStPercRed)) {
                    prod.setPercRedBCIcmsST(icmsStPercRed);
                }
                if (TMethods.isWithData(icmsStPmvast)) {
                    prod.setPmVast(icmsStPmvast);
                }
            }

            Double cofinsAliq = (Double) tuple.get("F_COFINS_ALIQ_VLR");
            Double cofinsAliqQtd = (Double) tuple.get("F_COFINS_ALIQ_QTD");
            // The value-or-quantity indicator is read as Integer, unlike the rate columns. It is
            // merged on its own, so the stored indicator may come from a different row than the
            // stored rates.
            Integer cofinsAliqVlrQtd = (Integer) tuple.get("F_COFINS_ALIQ_VLR_OU_QTD");

            // Same keep-last-accepted rule as ICMS, but with no state check. COFINS values from
            // any invoice may overwrite earlier ones.
            if (TMethods.isWithData(cofinsAliq)) {
                prod.setAliquotaCofins(cofinsAliq);
            }
            if (TMethods.isWithData(cofinsAliqQtd)) {
                prod.setAliquotaCofinsQtd(cofinsAliqQtd);
            }
            if (TMethods.isWithData(cofinsAliqVlrQtd)) {
                prod.setAliquotaCofinsVlrQtd(cofinsAliqVlrQtd);
            }

            // PIS follows the same merge rule as COFINS, with its own three columns.
            Double pisAliq = (Double) tuple.get("F_PIS_ALIQ_VLR");
            Double pisAliqQtd = (Double) tuple.get("F_PIS_ALIQ_QTD");
            Integer pisAliqVlrQtd = (Integer) tuple.get("F_PIS_ALIQ_VLR_OU_QTD");

            if (TMethods.isWithData(pisAliq)) {
                prod.setAliquotaPis(pisAliq);
            }
            if (TMethods.isWithData(pisAliqQtd)) {
                prod.setAliquotaPisQtd(pisAliqQtd);
            }
            if (TMethods.isWithData(pisAliqVlrQtd)) {
                prod.setAliquotaPisVlrQtd(pisAliqVlrQtd);
            }

            // Because ipi is left-joined, items without IPI yield null here. TMethods.isWithData
            // decides whether such a value replaces the stored rates.
            Double ipiAliquota = (Double) tuple.get("F_IPI_ALIQ_IPI_VLR");
            Double ipiAliquotaQtd = (Double) tuple.get("F_IPI_ALIQ_QTD");

            if (TMethods.isWithData(ipiAliquotaQtd)) {
                prod.setAliquotaIPIQuantidade(ipiAliquotaQtd);
            }
            if (TMethods.isWithData(ipiAliquota)) {
                prod.setAliquotaIPIValor(ipiAliquota);
            }
        }
        // Returned in first-seen order of product code, which follows the description ordering of
        // the query.
        return ret;
    }

    /**
     * Lists the emitters of invoices addressed to the given company, with address and IBGE codes.
     * Each distinct tuple becomes its own DTO with no merging, so two emitter records sharing a
     * CNPJ but differing in address yield two entries.
     */
    public List<DTOExportaPessoa> getFornecedores(String cnpjEmissor) {

        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<Tuple> cq = cb.createTupleQuery();
        Root<DocumentoNFe> docNFe = cq.from(DocumentoNFe.class);
        Join emissor = docNFe.join("emissor");
        // Inner joins through address, city, state and country. An emitter missing any link in
        // that chain is excluded from the export.
        Join emissorEnd = emissor.join("endereco");
        Join emissorEndCidade = emissorEnd.join("cidade");
        Join emissorEndCidadeUF = emissorEndCidade.join("unidadeFederativa");
        Join emissorEndCidadeUFPais = emissorEndCidadeUF.join("pais");
        // Joined only for the filter. The LIKE below tests the recipient's CNPJ, while every
        // selected column comes from the emitter.
        Join destinatario = docNFe.join("destinatario");

        cq.multiselect(
                emissor.get("nome").alias("F_NOME"),
                emissor.get("nomeFantasia").alias("F_NOME_FANTASIA"),
                emissor.get("cnpj").alias("F_CNPJ"),
                emissor.get("inscricaoEstadual").alias("F_INSC_ESTADUAL"),
                emissor.get("inscricaoEstadualSt").alias("F_INSC_ESTADUAL_ST"),
                emissor.get("inscricaoMunicipal").alias("F_INSC_MUNICIPAL"),
                emissor.get("telefone").alias("F_TELEFONE"),
                emissorEnd.get("logradouro").alias("F_LOGRADOURO"),
                emissorEnd.get("numero").alias("F_NUMERO"),
                emissorEnd.get("bairro").alias("F_BAIRRO"),
                emissorEnd.get("cep").alias("F_CEP"),
                emissorEndCidade.get("codigoIBGE").alias("F_COD_IBGE_CIDADE"),
                emissorEndCidadeUF.get("codigoIBGE").alias("F_COD_IBGE_UF"),
                emissorEndCidadeUFPais.get("codigoIBGE").alias("F_COD_IBGE_PAIS")
        );

        cq.where(cb.like(destinatario.get("cnpj"), cnpjEmissor + "%"));
        cq.orderBy(cb.asc(emissor.get("nome")));
        // Distinct removes the repeated rows that arise when one supplier issues many invoices to
        // the company.
        cq.distinct(true);

        List<Tuple> data = em.createQuery(cq).getResultList();
        List<DTOExportaPessoa> ret = new LinkedList<>();
        for (Tuple tuple : data) {
            String nome = (String) tuple.get("F_NOME");
            String nomeFantasia = (String) tuple.get("F_NOME_FANTASIA");
            String cnpj = (String) tuple.get("F_CNPJ");
            String inscEstadual = (String) tuple.get("F_INSC_ESTADUAL");
            String inscEstadualST = (String) tuple.get("F_INSC_ESTADUAL_ST");
            String inscMunicipal = (String) tuple.get("F_INSC_MUNICIPAL");
            String telefone = (String) tuple.get("F_TELEFONE");
            String logradouro = (String) tuple.get("F_LOGRADOURO");
            String numero = (String) tuple.get("F_NUMERO");
            String bairro = (String) tuple.get("F_BAIRRO");
            String cep = (String) tuple.get("F_CEP");
            String codIbgeCidade = (String) tuple.get("F_COD_IBGE_CIDADE");
            String codIbgeUf = (String) tuple.get("F_COD_IBGE_UF");
            String codIbgePais = (String) tuple.get("F_COD_IBGE_PAIS");

            // A new DTO for every row, with no lookup by CNPJ as in getProdutos.
            DTOExportaPessoa aux = new DTOExportaPessoa();
            aux.setBairro(bairro);
            aux.setCep(cep);
            aux.setCnpj(cnpj);
            aux.setCodIBGECidade(codIbgeCidade);
            aux.setCodIBGEPais(codIbgePais);
            aux.setCodIBGEUF(codIbgeUf);
            aux.setInscricaoEstadual(inscEstadual);
            aux.setInscricaoEstadualSt(inscEstadualST);
            aux.setInscricaoMunicipal(inscMunicipal);
            aux.setLogradouro(logradouro);
            aux.setNome(nome);
            aux.setNomeFantasia(nomeFantasia);
            aux.setNumero(numero);
            aux.setTelefone(telefone);
            ret.add(aux);
        }
        return ret;
    }

    /**
     * Mirror of getFornecedores with the roles swapped. It selects recipients of invoices whose
     * emitter CNPJ starts with cnpjEmissor, through the same address chain, with one DTO per
     * distinct row.
     */
    public List<DTOExportaPessoa> getClientes(String cnpjEmissor) {

        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<Tuple> cq = cb.createTupleQuery();
        Root<DocumentoNFe> docNFe = cq.from(DocumentoNFe.class);
        // Used only in the filter; every selected column reads the recipient side.
        Join emissor = docNFe.join("emissor");
        Join destinatario = docNFe.join("destinatario");
        // A recipient without an address, city, state or country link is left out, as in the
        // supplier export.
        Join destinatarioEnd = destinatario.join("endereco");
        Join destinatarioEndCidade = destinatarioEnd.join("cidade");
        Join destinatarioEndCidadeUF = destinatarioEndCidade.join("unidadeFederativa");
        Join destinatarioEndCidadeUFPais = destinatarioEndCidadeUF.join("pais");

        cq.multiselect(
                destinatario.get("nome").alias("F_NOME"),
                destinatario.get("nomeFantasia").alias("F_NOME_FANTASIA"),
                destinatario.get("cnpj").alias("F_CNPJ"),
                destinatario.get("inscricaoEstadual").alias("F_INSC_ESTADUAL"),
                destinatario.get("inscricaoEstadualSt").alias("F_INSC_ESTADUAL_ST"),
                destinatario.get("inscricaoMunicipal").alias("F_INSC_MUNICIPAL"),
                destinatario.get("telefone").alias("F_TELEFONE"),
                destinatarioEnd.get("logradouro").alias("F_LOGRADOURO"),
                destinatarioEnd.get("numero").alias("F_NUMERO"),
                destinatarioEnd.get("bairro").alias("F_BAIRRO"),
                destinatarioEnd.get("cep").alias("F_CEP"),
                destinatarioEndCidade.get("codigoIBGE").alias("F_COD_IBGE_CIDADE"),
                destinatarioEndCidadeUF.get("codigoIBGE").alias("F_COD_IBGE_UF"),
                destinatarioEndCidadeUFPais.get("codigoIBGE").alias("F_COD_IBGE_PAIS")
        );

        cq.where(cb.like(emissor.get("cnpj"), cnpjEmissor + "%"));
        cq.orderBy(cb.asc(destinatario.get("nome")));
        // Without distinct, a customer would repeat once for every invoice received.
        cq.distinct(true);

        List<Tuple> data = em.createQuery(cq).getResultList();
        List<DTOExportaPessoa> ret = new LinkedList<>();
        for (Tuple tuple : data) {
            String nome = (String) tuple.get("F_NOME");
            String nomeFantasia = (String) tuple.get("F_NOME_FANTASIA");
            String cnpj = (String) tuple.get("F_CNPJ");
            String inscEstadual = (String) tuple.get("F_INSC_ESTADUAL");
            String inscEstadualST = (String) tuple.get("F_INSC_ESTADUAL_ST");
            String inscMunicipal = (String) tuple.get("F_INSC_MUNICIPAL");
            String telefone = (String) tuple.get("F_TELEFONE");
            String logradouro = (String) tuple.get("F_LOGRADOURO");
            String numero = (String) tuple.get("F_NUMERO");
            String bairro = (String) tuple.get("F_BAIRRO");
            String cep = (String) tuple.get("F_CEP");
            String codIbgeCidade = (String) tuple.get("F_COD_IBGE_CIDADE");
            String codIbgeUf = (String) tuple.get("F_COD_IBGE_UF");
            String codIbgePais = (String) tuple.get("F_COD_IBGE_PAIS");

            DTOExportaPessoa aux = new DTOExportaPessoa();
            aux.setBairro(bairro);
            aux.setCep(cep);
            aux.setCnpj(cnpj);
            aux.setCodIBGECidade(codIbgeCidade);
            aux.setCodIBGEPais(codIbgePais);
            aux.setCodIBGEUF(codIbgeUf);
            aux.setInscricaoEstadual(inscEstadual);
            aux.setInscricaoEstadualSt(inscEstadualST);
            aux.setInscricaoMunicipal(inscMunicipal);
            aux.setLogradouro(logradouro);
            aux.setNome(nome);
            aux.setNomeFantasia(nomeFantasia);
            aux.setNumero(numero);
            aux.setTelefone(telefone);
            ret.add(aux);
        }
        return ret;
    }

    /**
     * Exports the operation natures used on invoices, one DTO per distinct combination of nature,
     * document model code and invoice type. A nature used with two models or both directions
     * therefore appears more than once.
     */
    public List<DTOExportaNaturezaOperacao> getNaturezasOperacao(String cnpjEmissor) {

        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<Tuple> cq = cb.createTupleQuery();
        Root<DocumentoNFe> doc = cq.from(DocumentoNFe.class);
        Join nat = doc.join("naturezaOperacao");
        Join modDoc = doc.join("modeloDocumento");
        // The emitter is reached through the nature, not through the invoice, so the filter tests
        // the company that owns the nature record.
        Join emissor = nat.join("emissor");

        cq.multiselect(
                modDoc.get("codigo").alias("F_CODIGO_MOD_DOC"),
                doc.get("tpNF").alias("F_TIPO_NF_ENT_SAI"),
                nat.get("identificador").alias("F_IDENTIFICADOR"),
                nat.get("descricao").alias("F_DESCRICAO"),
                nat.get("chave").alias("F_CHAVE"),
                emissor.get("cnpj").alias("F_CNPJ")
        );

        cq.where(cb.like(emissor.get("cnpj"), cnpjEmissor + "%"));
        cq.orderBy(cb.asc(nat.get("descricao")));
        cq.distinct(true);

        List<Tuple> data = em.createQuery(cq).getResultList();
        List<DTOExportaNaturezaOperacao> ret = new LinkedList<>();
        for (Tuple tuple : data) {
            // Casts assume identificador is mapped as Long and tpNF as Integer; another mapping
            // makes these casts throw ClassCastException.
            Long identificador = (Long) tuple.get("F_IDENTIFICADOR");
            String descricao = (String) tuple.get("F_DESCRICAO");
            String codModDoc = (String) tuple.get("F_CODIGO_MOD_DOC");
            String chave = (String) tuple.get("F_CHAVE");
            String cnpj = (String) tuple.get("F_CNPJ");
            Integer entSai = (Integer) tuple.get("F_TIPO_NF_ENT_SAI");

            DTOExportaNaturezaOperacao aux = new DTOExportaNaturezaOperacao();
            aux.setDescricao(descricao);
            aux.setCnpjEmpresa(cnpj);
            aux.setCodModeloDocFiscal(codModDoc);
            aux.setEntradaSaida(entSai);
            aux.setIdentificador(identificador);
            aux.setChave(chave);
            ret.add(aux);
        }
        return ret;
    }

    /**
     * Exports the IPI associations referenced by the emitter's invoice items: key, entry/exit
     * flag, incidence code and description, one DTO per distinct row.
     */
    public List<DTOExportaDadosIpi> getDadosIPI(String cnpjEmissor) {

        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<Tuple> cq = cb.createTupleQuery();
        Root<DocumentoNFe> doc = cq.from(DocumentoNFe.class);
        Join itens = doc.join("itens");

        // Inner joins here, unlike getProdutos. Items without IPI, or IPI without an association
        // or incidence, contribute no rows.
        Join itensIpi = itens.join("ipi");
        Join itensIpiAss = itensIpi.join("associacaoIpi");
        Join inc = itensIpiAss.join("incidenciaIPI");

        Join emissor = doc.join("emissor");

        cq.multiselect(
                itensIpiAss.get("chave").alias("F_CHAVE"),
                itensIpiAss.get("entradaSaida").alias("F_ENTRADA_SAIDA"),
                inc.get("codigo").alias("F_CST_IPI"),
                inc.get("descricao").alias("F_DESCRICAO"),
                emissor.get("cnpj").alias("F_CNPJ")
        );

        cq.where(cb.like(emissor.get("cnpj"), cnpjEmissor + "%"));
        cq.orderBy(cb.asc(inc.get("descricao")));
        cq.distinct(true);

        List<Tuple> data = em.createQuery(cq).getResultList();
        List<DTOExportaDadosIpi> ret = new LinkedList<>();
        for (Tuple tuple : data) {
            // The direction comes from the association's entradaSaida, not from the invoice's tpNF
            // as in getNaturezasOperacao.
            Integer entSai = (Integer) tuple.get("F_ENTRADA_SAIDA");
            String cst = (String) tuple.get("F_CST_IPI");
            String desc = (String) tuple.get("F_DESCRICAO");
            String cnpj = (String) tuple.get("F_CNPJ");
            String chave = (String) tuple.get("F_CHAVE");

            DTOExportaDadosIpi aux = new DTOExportaDadosIpi();
            aux.setDescricao(desc);
            aux.setCnpjEmpresa(cnpj);
            aux.setIncidenciaIpi(cst);
            aux.setEntradaSaida(entSai);
            aux.setChave(chave);
            ret.add(aux);
        }
        return ret;
    }

    /**
     * Same shape as getDadosIPI, for PIS: distinct association key, direction and incidence per
     * matching emitter.
     */
    public List<DTOExportaDadosPisCofins> getDadosPis(String cnpjEmissor) {

        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<Tuple> cq = cb.createTupleQuery();
        Root<DocumentoNFe> doc = cq.from(DocumentoNFe.class);
        Join itens = doc.join("itens");

        Join itensPis = itens.join("pis");
        Join itensPisAss = itensPis.join("associacaoPis");
        // Both the PIS and COFINS associations join an incidenciaPisCofins attribute and both
        // methods return DTOExportaDadosPisCofins. Only the item path differs: pis and
        // associacaoPis here, cofins and associacaoCofins in getDadosCofins.
        Join inc = itensPisAss.join("incidenciaPisCofins");

        Join emissor = doc.join("emissor");

        cq.multiselect(
                itensPisAss.get("entradaSaida").alias("F_ENTRADA_SAIDA"),
                itensPisAss.get("chave").alias("F_CHAVE"),
                inc.get("codigo").alias("F_CST"),
                inc.get("descricao").alias("F_DESCRICAO"),
                emissor.get("cnpj").alias("F_CNPJ")
        );

        cq.where(cb.like(emissor.get("cnpj"), cnpjEmissor + "%"));
        cq.orderBy(cb.asc(inc.get("descricao")));
        cq.distinct(true);

        List<Tuple> data = em.createQuery(cq).getResultList();
        List<DTOExportaDadosPisCofins> ret = new LinkedList<>();
        for (Tuple tuple : data) {
            Integer entSai = (Integer) tuple.get("F_ENTRADA_SAIDA");
            String cst = (String) tuple.get("F_CST");
            String desc = (String) tuple.get("F_DESCRICAO");
            String cnpj = (String) tuple.get("F_CNPJ");
            String chave = (String) tuple.get("F_CHAVE");

            DTOExportaDadosPisCofins aux = new DTOExportaDadosPisCofins();
            aux.setDescricao(desc);
            aux.setCnpjEmpresa(cnpj);
            aux.setIncidenciaPisCofins(cst);
            aux.setEntradaSaida(entSai);
            aux.setChave(chave);
            ret.add(aux);
        }
        return ret;
    }

    /**
     * Identical to getDadosPis except that it follows the item's COFINS joins. No field set on the
     * DTO marks whether it came from PIS or COFINS, so callers must keep the two lists apart.
     */
    public List<DTOExportaDadosPisCofins> getDadosCofins(String cnpjEmissor) {

        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<Tuple> cq = cb.createTupleQuery();
        Root<DocumentoNFe> doc = cq.from(DocumentoNFe.class);
        Join itens = doc.join("itens");

        Join itensCofins = itens.join("cofins");
        Join itensCofinsAss = itensCofins.join("associacaoCofins");
        Join inc = itensCofinsAss.join("incidenciaPisCofins");

        Join emissor = doc.join("emissor");

        cq.multiselect(
                itensCofinsAss.get("entradaSaida").alias("F_ENTRADA_SAIDA"),
                itensCofinsAss.get("chave").alias("F_CHAVE"),
                inc.get("codigo").alias("F_CST"),
                inc.get("descricao").alias("F_DESCRICAO"),
                emissor.get("cnpj").alias("F_CNPJ")
        );

        cq.where(cb.like(emissor.get("cnpj"), cnpjEmissor + "%"));
        cq.orderBy(cb.asc(inc.get("descricao")));
        cq.distinct(true);

        List<Tuple> data = em.createQuery(cq).getResultList();
        List<DTOExportaDadosPisCofins> ret = new LinkedList<>();
        for (Tuple tuple : data) {
            Integer entSai = (Integer) tuple.get("F_ENTRADA_SAIDA");
            String cst = (String) tuple.get("F_CST");
            String desc = (String) tuple.get("F_DESCRICAO");
            String cnpj = (String) tuple.get("F_CNPJ");
            String chave = (String) tuple.get("F_CHAVE");

            DTOExportaDadosPisCofins aux = new DTOExportaDadosPisCofins();
            aux.setDescricao(desc);
            aux.setCnpjEmpresa(cnpj);
            aux.setIncidenciaPisCofins(cst);
            aux.setEntradaSaida(entSai);
            aux.setChave(chave);
            ret.add(aux);
        }
        return ret;
    }

    /**
     * Exports each ICMS association together with the ST association of the same item when there
     * is one. It adds the base-calculation modality and exemption reason codes and descriptions
     * for both.
     */
    public List<DTOExportaDadosIcms> getDadosIcms(String cnpjEmissor) {
        
        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<Tuple> cq = cb.createTupleQuery();
        Root<DocumentoNFe> doc = cq.from(DocumentoNFe.class);
        Join itens = doc.join("itens");

        Join itensIcms = itens.join("icms");
        Join itensIcmsAss = itensIcms.join("associacaoIcms");
        Join inc = itensIcmsAss.join("incidenciaIcms");
        // Modality and exemption reason are optional. LEFT joins keep associations without them,
        // and the code and description columns then come back null.
        Join mod = itensIcmsAss.join("modalidadeBCIcms", JoinType.LEFT);
        Join mot = itensIcmsAss.join("motivoDesoneracaoIcms", JoinType.LEFT);

        // The whole ST chain is LEFT joined from the item. Items without ICMS ST still export
        // their plain ICMS association, with null ST columns.
        Join itensIcmsST = itens.join("icmsST", JoinType.LEFT);
        Join itensIcmsAssST = itensIcmsST.join("associacaoIcmsST", JoinType.LEFT);
        Join modST = itensIcmsAssST.join("modalidadeBCIcmsST", JoinType.LEFT);
        Join motST = itensIcmsAssST.join("motivoDesoneracaoIcmsST", JoinType.LEFT);

        Join emissor = doc.join("emissor");

        cq.multiselect(
                itensIcmsAss.get("chave").alias("F_CHAVE"),
                itensIcmsAssST.get("chave").alias("F_CHAVE_ST"),
                itensIcmsAss.get("entradaSaida").alias("F_ENTRADA_SAIDA"),
                inc.get("codigo").alias("F_CST"),
                inc.get("descricao").alias("F_DESCRICAO"),
                mod.get("codigo").alias("F_COD_MODALIDADE"),
                mod.get("descricao").alias("F_DESCRICAO_MODALIDADE"),
                mot.get("codigo").alias("F_COD_MOTIVO_DESONERACAO"),
                mot.get("descricao").alias("F_DESCRICAO_MOTIVO_DESONERACAO"),
                modST.get("codigo").alias("F_COD_MODALIDADE_ST"),
                modST.get("descricao").alias("F_DESCRICAO_MODALIDADE_ST"),
                motST.get("codigo").alias("F_COD_MOTIVO_DESONERACAO_ST"),
                motST.get("descricao").alias("F_DESCRICAO_MOTIVO_DESONERACAO_ST"),
                emissor.get("cnpj").alias("F_CNPJ")
        );

        cq.where(cb.like(emissor.get("cnpj"), cnpjEmissor + "%"));
        cq.orderBy(cb.asc(inc.get("descricao")));
        // Distinct covers all fourteen selected columns. An ICMS association paired with different
        // ST associations on different items yields one DTO per pairing.
        cq.distinct(true);

        List<Tuple> data = em.createQuery(cq).getResultList();
        List<DTOExportaDadosIcms> ret = new LinkedList<>();
        for (Tuple tuple : data) {
            Integer entSai = (Integer) tuple.get("F_ENTRADA_SAIDA");
            String cst = (String) tuple.get("F_CST");
            String incidencia = (String) tuple.get("F_DESCRICAO");
            String chave = (String) tuple.get("F_CHAVE");
            // Null when the item has no ICMS ST or its ST has no association, through the LEFT
            // joins above.
            String chaveST = (String) tuple.get("F_CHAVE_ST");
            String codModa = (String) tuple.get("F_COD_MODALIDADE");
            String descModa = (String) tuple.get("F_DESCRICAO_MODALIDADE");
            String codMotDeso = (String) tuple.get("F_COD_MOTIVO_DESONERACAO");
            String descMotDeso = (String) tuple.get("F_DESCRICAO_MOTIVO_DESONERACAO");
            String codModaST = (String) tuple.get("F_COD_MODALIDADE_ST");
            String descModaST = (String) tuple.get("F_DESCRICAO_MODALIDADE_ST");
            String codMotDesoST = (String) tuple.get("F_COD_MOTIVO_DESONERACAO_ST");
            String descMotDesoST = (String) tuple.get("F_DESCRICAO_MOTIVO_DESONERACAO_ST");
            String cnpj = (String) tuple.get("F_CNPJ");

            DTOExportaDadosIcms aux = new DTOExportaDadosIcms();
            aux.setChaveIcms(chave);
            aux.setChaveIcmsST(chaveST);
            aux.setCnpjEmpresa(cnpj);
            aux.setEntradaSaida(entSai);
            aux.setCstIcms(cst);
            aux.setIncidenciaIcms(incidencia);
            aux.setCodigoModalidadeBCIcms(codModa);
            aux.setModalidadeBCIcms(descModa);
            aux.setCodigoMotivoDesoneracaoIcms(codMotDeso);
            aux.setMotivoDesoneracaoIcms(descMotDeso);
            aux.setCodigoModalidadeBCIcmsST(codModaST);
            aux.setModalidadeBCIcmsST(descModaST);
            aux.setCodigoMotivoDesoneracaoIcmsST(codMotDesoST);
            aux.setMotivoDesoneracaoIcmsST(descMotDesoST);
            aux.setEntradaSaida(entSai);
            ret.add(aux);
        }
        return ret;
    }

    /**
     * Exports each tax association linked to a matching emitter. Each row carries the
     * association's CFOP, direction and chave, plus the chave of each of its five tax
     * associations.
     */
    public List<DTOExportaDadosAssociacoesTributarias> getDadosAssociacoesTributarias(String cnpjEmissor) {

        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<Tuple> cq = cb.createTupleQuery();
        Root<AssociacaoTributaria> doc = cq.from(AssociacaoTributaria.class);
        // emissores is a collection, so an association linked to several matching emitters yields
        // one row per emitter. Distinct keeps those rows apart because the CNPJ column differs.
        Join emissores = doc.join("emissores");
        Join emissor = emissores.join("emissor");
        // All five joins are inner, so an association lacking any of them, ICMS ST included, is
        // not exported. In getDadosIcms, by contrast, ST is optional.
        Join associacaoIcmsST = doc.join("associacaoIcmsST");
        Join associacaoIcms = doc.join("associacaoIcms");
        Join associacaoIpi = doc.join("associacaoIpi");
        Join associacaoCofins = doc.join("associacaoCofins");
        Join associacaoPis = doc.join("associacaoPis");

        cq.multiselect(
                doc.get("cfopOperacao").alias("F_CFOP"),
                doc.get("entradaSaida").alias("F_ENTRADA_SAIDA"),
                doc.get("chave").alias("F_CHAVE"),
                associacaoPis.get("chave").alias("F_PIS"),
                associacaoCofins.get("chave").alias("F_COFINS"),
                associacaoIpi.get("chave").alias("F_IPI"),
                associacaoIcms.get("chave").alias("F_ICMS"),
                associacaoIcmsST.get("chave").alias("F_ICMS_ST"),
                emissor.get("cnpj").alias("F_CNPJ")
        );

        cq.where(cb.like(emissor.get("cnpj"), cnpjEmissor + "%"));
        // No orderBy, so the database decides row order and the list order may differ between
        // runs.
        cq.distinct(true);

        List<Tuple> data = em.createQuery(cq).getResultList();
        List<DTOExportaDadosAssociacoesTributarias> ret = new LinkedList<>();
        for (Tuple tuple : data) {
            Integer entSai = (Integer) tuple.get("F_ENTRADA_SAIDA");
            String cfop = (String) tuple.get("F_CFOP");
            String chave = (String) tuple.get("F_CHAVE");
            String chavePis = (String) tuple.get("F_PIS");
            String chaveCofins = (String) tuple.get("F_COFINS");
            String chaveIpi = (String) tuple.get("F_IPI");
            String chaveIcms = (String) tuple.get("F_ICMS");
            String chaveIcmsST = (String) tuple.get("F_ICMS_ST");
            String cnpj = (String) tuple.get("F_CNPJ");

            DTOExportaDadosAssociacoesTributarias aux = new DTOExportaDadosAssociacoesTributarias();
            aux.setChave(chave);
            aux.setCnpjEmpresa(cnpj);
            aux.setEntradaSaida(entSai);
            aux.setCfop(cfop);
            aux.setChaveIcms(chaveIcms);
            aux.setChaveIcmsST(chaveIcmsST);
            aux.setChaveIpi(chaveIpi);
            aux.setChavePis(chavePis);
            aux.setChaveCofins(chaveCofins);
            aux.setEntradaSaida(entSai);
            ret.add(aux);
        }
        return ret;
    }

    /**
     * Exports the state links of each tax association, one DTO per distinct association key, state
     * sigla and emitter CNPJ.
     */
    public List<DTOExportaDadosAssociacoesTributarias.UF> getDadosAssociacoesTributariasUFs(String cnpjEmissor) {

        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<Tuple> cq = cb.createTupleQuery();
        Root<AssociacaoTributariaUF> doc = cq.from(AssociacaoTributariaUF.class);
        Join uf = doc.join("uf");
        // The filter reaches the emitter through the parent association's emissores collection.
        // The NCM, product and nature exports below use the same path.
        Join associacaoTributaria = doc.join("associacaoTributaria");
        Join emissores = associacaoTributaria.join("emissores");
        Join emissor = emissores.join("emissor");

        cq.multiselect(
                associacaoTributaria.get("chave").alias("F_CHAVE"),
                uf.get("sigla").alias("F_UF"),
                emissor.get("cnpj").alias("F_CNPJ")
        );

        cq.where(cb.like(emissor.get("cnpj"), cnpjEmissor + "%"));
        // Without an orderBy, row order is left to the database here as well.
        cq.distinct(true);

        List<Tuple> data = em.createQuery(cq).getResultList();
        List<DTOExportaDadosAssociacoesTributarias.UF> ret = new LinkedList<>();
        for (Tuple tuple : data) {
            String chave = (String) tuple.get("F_CHAVE");
            String sigla = (String) tuple.get("F_UF");
            String cnpj = (String) tuple.get("F_CNPJ");

            DTOExportaDadosAssociacoesTributarias.UF aux = new DTOExportaDadosAssociacoesTributarias.UF();
            aux.setChave(chave);
            aux.setCnpjEmpresa(cnpj);
            aux.setSigla(sigla);
            ret.add(aux);
        }
        return ret;
    }

    /**
     * Exports the NCM codes attached to each tax association.
     */
    public List<DTOExportaDadosAssociacoesTributarias.NCM> getDadosAssociacoesTributariasNCM(String cnpjEmissor) {

        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<Tuple> cq = cb.createTupleQuery();
        Root<AssociacaoTributariaNCM> doc = cq.from(AssociacaoTributariaNCM.class);
        // Each AssociacaoTributariaNCM row pairs one association with one NCM. Only key, NCM code,
        // description and CNPJ are selected, so duplicate links for the same association and NCM
        // collapse under distinct.
        Join ncm = doc.join("ncm");
        Join associacaoTributaria = doc.join("associacaoTributaria");
        Join emissores = associacaoTributaria.join("emissores");
        Join emissor = emissores.join("emissor");

        cq.multiselect(
                associacaoTributaria.get("chave").alias("F_CHAVE"),
                ncm.get("codigo").alias("F_CODIGO_NCM"),
                ncm.get("descricao").alias("F_NCM"),
                emissor.get("cnpj").alias("F_CNPJ")
        );

        cq.where(cb.like(emissor.get("cnpj"), cnpjEmissor + "%"));
        cq.distinct(true);

        List<Tuple> data = em.createQuery(cq).getResultList();
        List<DTOExportaDadosAssociacoesTributarias.NCM> ret = new LinkedList<>();
        for (Tuple tuple : data) {
            String chave = (String) tuple.get("F_CHAVE");
            String codigo = (String) tuple.get("F_CODIGO_NCM");
            String descricao = (String) tuple.get("F_NCM");
            String cnpj = (String) tuple.get("F_CNPJ");

            DTOExportaDadosAssociacoesTributarias.NCM aux = new DTOExportaDadosAssociacoesTributarias.NCM();
            aux.setChave(chave);
            aux.setCnpjEmpresa(cnpj);
            aux.setCodigo(codigo);
            aux.setDescricao(descricao);
            ret.add(aux);
        }
        return ret;
    }

    /**
     * Exports the products linked to each tax association, keyed by association chave and the
     * product's chaveProduto. The barcode here is the product's own cean value, not the
     * semicolon-joined list built in getProdutos.
     */
    public List<DTOExportaDadosAssociacoesTributarias.Produto> getDadosAssociacoesTributariasProduto(String cnpjEmissor) {

        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<Tuple> cq = cb.createTupleQuery();
        Root<AssociacaoTributariaProduto> doc = cq.from(AssociacaoTributariaProduto.class);
        Join produto = doc.join("produto");
        Join associacaoTributaria = doc.join("associacaoTributaria");
        Join emissores = associacaoTributaria.join("emissores");
        Join emissor = emissores.join("emissor");

        cq.multiselect(
                associacaoTributaria.get("chave").alias("F_CHAVE"),
                produto.get("chaveProduto").alias("F_CHAVE_PRODUTO"),
                produto.get("codigoProduto").alias("F_CODIGO_PRODUTO"),
                produto.get("descricao").alias("F_DESCRICAO_PRODUTO"),
                produto.get("cean").alias("F_COD_BARRAS_PRODUTO"),
                emissor.get("cnpj").alias("F_CNPJ")
        );

        cq.where(cb.like(emissor.get("cnpj"), cnpjEmissor + "%"));
        cq.distinct(true);

        List<Tuple> data = em.createQuery(cq).getResultList();
        List<DTOExportaDadosAssociacoesTributarias.Produto> ret = new LinkedList<>();
        for (Tuple tuple : data) {
            String chave = (String) tuple.get("F_CHAVE");
            String chaveProduto = (String) tuple.get("F_CHAVE_PRODUTO");
            String cnpj = (String) tuple.get("F_CNPJ");
            String codigo = (String) tuple.get("F_CODIGO_PRODUTO");
            String descricao = (String) tuple.get("F_DESCRICAO_PRODUTO");
            String cean = (String) tuple.get("F_COD_BARRAS_PRODUTO");

            DTOExportaDadosAssociacoesTributarias.Produto aux = new DTOExportaDadosAssociacoesTributarias.Produto();
            aux.setChave(chave);
            aux.setCnpjEmpresa(cnpj);
            aux.setChaveProduto(chaveProduto);
            aux.setCodigo(codigo);
            aux.setDescricao(descricao);
            aux.setEan(cean);
            ret.add(aux);
        }
        return ret;
    }

    /**
     * Exports the operation-nature links of each tax association, one DTO per distinct association
     * key, nature key, description and emitter CNPJ. Unlike getNaturezasOperacao, no model or
     * direction columns are selected, so a nature appears once per association and emitter.
     */
    public List<DTOExportaDadosAssociacoesTributarias.NatOp> getDadosAssociacoesTributariasNatOp(String cnpjEmissor) {

        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<Tuple> cq = cb.createTupleQuery();
        Root<AssociacaoTributariaNatOP> doc = cq.from(AssociacaoTributariaNatOP.class);
        Join naturezaOperacao = doc.join("naturezaOperacao");
        Join associacaoTributaria = doc.join("associacaoTributaria");
        Join emissores = associacaoTributaria.join("emissores");
        Join emissor = emissores.join("emissor");

        cq.multiselect(
                associacaoTributaria.get("chave").alias("F_CHAVE"),
                naturezaOperacao.get("chave").alias("F_CHAVE_NAT_OP"),
                naturezaOperacao.get("descricao").alias("F_NAT_OP"),
                emissor.get("cnpj").alias("F_CNPJ")
        );

        // A link is kept when any emitter attached to its association matches the prefix, whatever
        // other emitters that association also has.
        cq.where(cb.like(emissor.get("cnpj"), cnpjEmissor + "%"));
        cq.distinct(true);

        List<Tuple> data = em.createQuery(cq).getResultList();
        List<DTOExportaDadosAssociacoesTributarias.NatOp> ret = new LinkedList<>();
        for (Tuple tuple : data) {
            String chave = (String) tuple.get("F_CHAVE");
            String chaveNatOP = (String) tuple.get("F_CHAVE_NAT_OP");
            String descricao = (String) tuple.get("F_NAT_OP");
            String cnpj = (String) tuple.get("F_CNPJ");

            DTOExportaDadosAssociacoesTributarias.NatOp aux = new DTOExportaDadosAssociacoesTributarias.NatOp();
            aux.setChave(chave);
            aux.setCnpjEmpresa(cnpj);
            aux.setChaveNatOp(chaveNatOP);
            aux.setDescricao(descricao);
            ret.add(aux);
        }
        return ret;
    }

}
