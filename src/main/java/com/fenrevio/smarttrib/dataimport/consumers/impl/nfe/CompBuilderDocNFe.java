/*
 * Converts an imported NF-e document DTO into a DocumentoNFe entity graph and persists it. saveIt
 * gates the DTO with isPermittedToSave, then buildDocumentoNFe fills the header and calls
 * getItens. getItens builds each item's ICMS, ICMS-ST, PIS, COFINS and IPI groups through the
 * small per-tax builders. Reference codes such as CFOP, CST, CNAE and document model go through
 * findOrCreate services, so unseen codes become new rows. Persons, products and operation natures
 * are only looked up by key. After building, each item's product is fetched again by its key, and
 * the document is saved and flushed.
 */
package com.fenrevio.smarttrib.dataimport.consumers.impl.nfe;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.smarttrib.core.constants.ConstantsApp;
import com.fenrevio.smarttrib.core.constants.ConstantsTipoAliVlrQtd;
import com.fenrevio.smarttrib.core.dto.importacao.DTODocumentoNFe;
import com.fenrevio.smarttrib.core.model.DocumentoNFe;
import com.fenrevio.smarttrib.core.model.DocumentoNFeItem;
import com.fenrevio.smarttrib.core.model.DocumentoNFeItemCofins;
import com.fenrevio.smarttrib.core.model.DocumentoNFeItemIPI;
import com.fenrevio.smarttrib.core.model.DocumentoNFeItemIcms;
import com.fenrevio.smarttrib.core.model.DocumentoNFeItemIcmsST;
import com.fenrevio.smarttrib.core.model.DocumentoNFeItemPis;
import com.fenrevio.smarttrib.core.model.Pessoa;
import com.fenrevio.smarttrib.core.model.SourceDataStats;
import com.fenrevio.smarttrib.core.service.impl.ServiceCfop;
import com.fenrevio.smarttrib.core.service.impl.ServiceClasseEnqIpi;
import com.fenrevio.smarttrib.core.service.impl.ServiceCnae;
import com.fenrevio.smarttrib.core.service.impl.ServiceDocumentoNFe;
import com.fenrevio.smarttrib.core.service.impl.ServiceIncidenciaIcms;
import com.fenrevio.smarttrib.core.service.impl.ServiceIncidenciaIpi;
import com.fenrevio.smarttrib.core.service.impl.ServiceIncidenciaPisCofins;
import com.fenrevio.smarttrib.core.service.impl.ServiceModalidadeBCIcms;
import com.fenrevio.smarttrib.core.service.impl.ServiceModalidadeBCIcmsST;
import com.fenrevio.smarttrib.core.service.impl.ServiceModeloDocumento;
import com.fenrevio.smarttrib.core.service.impl.ServiceMotivoDesoneracaoIcms;
import com.fenrevio.smarttrib.core.service.impl.ServiceMotivoDesoneracaoIcmsST;
import com.fenrevio.smarttrib.core.service.impl.ServiceNaturezaOperacao;
import com.fenrevio.smarttrib.core.service.impl.ServicePessoa;
import com.fenrevio.smarttrib.core.service.impl.ServiceProcedenciaProduto;
import com.fenrevio.smarttrib.core.service.impl.ServiceProduto;
import com.fenrevio.smarttrib.core.service.impl.ServiceTipoTributacaoEmpresa;
import com.fenrevio.smarttrib.core.util.UtilKeys;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompBuilderDocNFe {

    @Autowired
    ServiceCfop serviceCfop;
    @Autowired
    ServiceClasseEnqIpi serviceClasseEnqIpi;
    @Autowired
    ServiceIncidenciaIpi serviceIncidenciaIpi;
    @Autowired
    ServiceIncidenciaIcms serviceIncidenciaIcms;
    @Autowired
    ServiceIncidenciaPisCofins serviceIncidenciaPisCofins;
    @Autowired
    ServiceModalidadeBCIcms serviceModalidadeBCIcms;
    @Autowired
    ServiceModalidadeBCIcmsST serviceModalidadeBCIcmsST;
    @Autowired
    ServiceMotivoDesoneracaoIcms serviceMotivoDesoneracaoIcms;
    @Autowired
    ServiceMotivoDesoneracaoIcmsST serviceMotivoDesoneracaoIcmsST;
    @Autowired
    ServiceProcedenciaProduto serviceProcedenciaProduto;
    @Autowired
    ServiceTipoTributacaoEmpresa serviceTipoTributacaoEmpresa;
    @Autowired
    ServiceCnae serviceCnae;
    @Autowired
    ServicePessoa servicePessoa;
    @Autowired
    ServiceProduto serviceProduto;
    @Autowired
    ServiceNaturezaOperacao serviceNaturezaOperacao;
    @Autowired
    ServiceModeloDocumento serviceModeloDocumento;
    @Autowired
    ServiceDocumentoNFe serviceDocumentoNFe;

    /**
     * Returns without saving when the DTO fails the gate. Otherwise the emitter passed in becomes
     * the document's emitter.
     */
    public void saveIt(Pessoa emissor, DTODocumentoNFe doc, SourceDataStats sourceDataStats) {
        if (!isPermittedToSave(doc)) {
            return;
        }
        DocumentoNFe d = buildDocumentoNFe(doc, emissor);
        d.setSourceDataStats(sourceDataStats);
        d.setEmissor(emissor);
        d.setEmissor(emissor);

        // Each item's product is replaced by a fresh lookup on its chaveProduto before saving.
        // This needs every item to already hold a non-null product.
        for (DocumentoNFeItem item : d.getItens()) {
            item.setProduto(serviceProduto.findByChaveProduto(item.getProduto().getChaveProduto()));
        }

        serviceDocumentoNFe.saveAndFlush(d);
    }

    /**
     * Rejects documents with no emission date or no version. The version comparison uses <=, so a
     * version exactly equal to VERSAO_MINIMA_NFE is rejected too.
     */
    private boolean isPermittedToSave(DTODocumentoNFe doc) {
        if (doc.getDhEmi() == null) {
            return false;
        }
        if (doc.getVersao() == null) {
            return false;
        }
        // only layouts newer than 3.10 are accepted
        if (doc.getVersao() <= ConstantsApp.VERSAO_MINIMA_NFE) {
            return false;
        }
        return true;
    }

    /**
     * Indicator fields are copied only when the DTO value is non-null, so absent values leave the
     * entity's defaults. Code lookups run only when the string has data. The emitter must have a
     * non-null address, because its UF is read unconditionally further down.
     */
    public DocumentoNFe buildDocumentoNFe(DTODocumentoNFe doc, Pessoa emissor) {
        DocumentoNFe d = new DocumentoNFe();
        if (doc.getIndFinal() != null) {
            d.setIndFinal(doc.getIndFinal());
        }
        if (doc.getIndIEDest() != null) {
            d.setIndIEDest(doc.getIndIEDest());
        }
        if (doc.getFinNFe() != null) {
            d.setFinNFe(doc.getFinNFe());
        }
        if (doc.getIndIEDest() != null) {
            d.setIndIEDest(doc.getIndIEDest());
        }
        if (doc.getIndPres() != null) {
            d.setIndPres(doc.getIndPres());
        }
        if (doc.getTpNF() != null) {
            d.setTpNF(doc.getTpNF());
        }
        if (doc.getTpEmiss() != null) {
            d.setTpEmis(doc.getTpEmiss());
        }
        if (doc.getVersao() != null) {
            d.setVersaoNFe(doc.getVersao());
        }
        if (ToolMethods.isStrWithData(doc.getCodCnaeEmissor())) {
            d.setCnae(serviceCnae.findOrCreate(doc.getCodCnaeEmissor()));
        }
        if (ToolMethods.isStrWithData(doc.getCodTribEmissor())) {
            d.setTipoTributacaoEmissor(serviceTipoTributacaoEmpresa.findOrCreate(doc.getCodTribEmissor()));
        }
        if (ToolMethods.isStrWithData(doc.getModeloDoc())) {
            d.setModeloDocumento(serviceModeloDocumento.findOrCreate(doc.getModeloDoc()));
        }
        // emissor is set before getItens runs because the item builder reads doc.getEmissor() to
        // form each product key.
        d.setDataEmissao(doc.getDhEmi());
        d.setChaveNFe(doc.getChaveNFe());
        d.setEmissor(emissor);
        // The recipient is looked up, not created, so it may come back null. That case is handled
        // by the UF fallback below.
        d.setDestinatario(servicePessoa.findByChave(UtilKeys.getKey(doc.getDestinatario())));
        d.setItens(getItens(doc.getItens(), d));
        // The operation-nature key combines the natOp text with the DTO's emitter. When natOp is
        // null, the lookup is skipped and the field is left null.
        d.setNaturezaOperacao(doc.getNatOp() == null ? null : serviceNaturezaOperacao.findByChave(UtilKeys.getKey(doc.getNatOp(), doc.getEmissor())));

        d.setUfEmissor(d.getEmissor().getEndereco().getUnidadeFederativa());
        // If no recipient was found, or it has no address, the recipient UF is taken to be the
        // emitter's UF.
        if (d.getDestinatario() == null || d.getDestinatario().getEndereco() == null) {
            d.setUfDestinatario(d.getUfEmissor());
        } else {
            d.setUfDestinatario(d.getDestinatario().getEndereco().getUnidadeFederativa());
        }
        return d;
    }

    /**
     * Each DTO item becomes a DocumentoNFeItem in input order, and the list itself must be
     * non-null. Each item's product must exist for its key, because its NCM and CEST are read
     * right after the lookup. A missing product would throw NullPointerException.
     */
    private List<DocumentoNFeItem> getItens(List<DTODocumentoNFe.Item> itens, DocumentoNFe doc) {
        List<DocumentoNFeItem> aux = new LinkedList();
        for (DTODocumentoNFe.Item it : itens) {
            DocumentoNFeItem d = new DocumentoNFeItem();
            d.setCfop(serviceCfop.findOrCreate(it.getCodCfop()));
            // The product key is built from the item's product data together with the document's
            // emitter. As a result, the same product code from two emitters resolves to different
            // products.
            d.setProduto(serviceProduto.findByChaveProduto(UtilKeys.getKey(it.getProduto(), doc.getEmissor())));
            d.setNcm(d.getProduto().getNcm());
            d.setCest(d.getProduto().getCest());
            // ICMS is built before ICMS-ST because the ST builder falls back to the ICMS group's
            // incidence and origin.
            d.setIcms(getIcms(it.getIcms()));
            d.setIcmsST(getIcmsSt(it.getIcmsST(), d.getIcms()));
            d.setPis(getPis(it.getPis()));
            d.setCofins(getCofins(it.getCofins()));
            d.setIpi(getIpi(it.getIpi()));
            // The back-reference links the item to its parent document for the relation.
            d.setDocumentoNFe(doc);
            aux.add(d);
        }
        return aux;
    }

    /**
     * A missing ICMS group gives a null group. The rate and base-reduction percentage are copied
     * as given. The CST is always passed to findOrCreate, while modality, exemption reason and
     * origin are resolved only when their codes have data.
     */
    private DocumentoNFeItemIcms getIcms(DTODocumentoNFe.Icms icms) {
        if (icms == null) {
            return null;
        }
        DocumentoNFeItemIcms d = new DocumentoNFeItemIcms();
        d.setAliqIcms(icms.getAliqIcms());
        d.setIncidenciaIcms(serviceIncidenciaIcms.findOrCreate(icms.getCst()));
        if (ToolMethods.isStrWithData(icms.getCodModBCIcms())) {
            d.setModalidadeBCIcms(serviceModalidadeBCIcms.findOrCreate(icms.getCodModBCIcms()));
        }
        if (ToolMethods.isStrWithData(icms.getCodMotDesIcms())) {
            d.setMotivoDesoneracaoIcms(serviceMotivoDesoneracaoIcms.findOrCreate(icms.getCodMotDesIcms()));
        }
        d.setPercRedBC(icms.getPercRedBC());
        if (ToolMethods.isStrWithData(icms.getOrigem())) {
            d.setProcedenciaProduto(serviceProcedenciaProduto.findOrCreate(icms.getOrigem()));
        }
        return d;
    }

    /**
     * A blank CST or origin in the ST group falls back to the value already resolved for the
     * item's ICMS group. For example, an ST group with an empty CST reuses the ICMS group's
     * IncidenciaIcms entity. In that case the ICMS group must be non-null.
     */
    private DocumentoNFeItemIcmsST getIcmsSt(DTODocumentoNFe.IcmsST icmsST, DocumentoNFeItemIcms icms) {
        if (icmsST == null) {
            return null;
        }
        DocumentoNFeItemIcmsST d = new DocumentoNFeItemIcmsST();

        if (ToolMethods.isStrWithData(icmsST.getCst())) {
            d.setIncidenciaIcms(serviceIncidenciaIcms.findOrCreate(icmsST.getCst()));
        } else {
            d.setIncidenciaIcms(icms.getIncidenciaIcms());
        }

        if (ToolMethods.isStrWithData(icmsST.getOrigem())) {
            d.setProcedenciaProduto(serviceProcedenciaProduto.findOrCreate(icmsST.getOrigem()));
        } else {
            d.setProcedenciaProduto(icms.getProcedenciaProduto());
        }
        // Modality and exemption-reason codes have no fallback and stay unset when blank.
        if (ToolMethods.isStrWithData(icmsST.getCodModBCIcmsST())) {
            d.setModalidadeBCIcmsST(serviceModalidadeBCIcmsST.findOrCreate(icmsST.getCodModBCIcmsST()));
        }

        if (ToolMethods.isStrWithData(icmsST.getCodMotDesIcmsST())) {
            d.setMotivoDesoneracaoIcmsST(serviceMotivoDesoneracaoIcmsST.findOrCreate(icmsST.getCodMotDesIcmsST()));
        }

        d.setPercRedBCST(icmsST.getPercRedBCST());
        d.setPercRedBC(icmsST.getPercRedBC());
        d.setPmVast(icmsST.getPmVast());
        d.setAliqIcmsST(icmsST.getAliqIcmsST());

        return d;
    }

    /**
     * The DTO carries one rate, and isAliqQtde decides where it goes. When the flag is true, the
     * rate goes to the per-quantity field and the type is ALIQUOTA_QUANTIDADE. Otherwise it goes
     * to the value field with ALIQUOTA_VALOR. The unused field is left unset.
     */
    private DocumentoNFeItemCofins getCofins(DTODocumentoNFe.Cofins cofins) {
        if (cofins == null) {
            return null;
        }
        DocumentoNFeItemCofins d = new DocumentoNFeItemCofins();
        if (cofins.isAliqQtde()) {
            d.setAliquotaCofinsQuantidade(cofins.getAliquota());
            d.setTpAliquotaVlrQtde(ConstantsTipoAliVlrQtd.ALIQUOTA_QUANTIDADE.getTipo());
        } else {
            d.setAliquotaCofinsValor(cofins.getAliquota());
            d.setTpAliquotaVlrQtde(ConstantsTipoAliVlrQtd.ALIQUOTA_VALOR.getTipo());
        }

        // COFINS and PIS share the IncidenciaPisCofins table, and the CST is resolved even when
        // blank.
        d.setIncidenciaPisCofins(serviceIncidenciaPisCofins.findOrCreate(cofins.getCst()));
        return d;
    }

    /**
     * Follows the same rate-placement rule as COFINS, recording in tpAliquotaVlrQtde which of the
     * two PIS rate fields holds the value.
     */
    private DocumentoNFeItemPis getPis(DTODocumentoNFe.Pis pis) {
        if (pis == null) {
            return null;
        }
        DocumentoNFeItemPis d = new DocumentoNFeItemPis();
        if (pis.isAliqQtde()) {
            d.setAliquotaPisQuantidade(pis.getAliquota());
            d.setTpAliquotaVlrQtde(ConstantsTipoAliVlrQtd.ALIQUOTA_QUANTIDADE.getTipo());
        } else {
            d.setAliquotaPisValor(pis.getAliquota());
            d.setTpAliquotaVlrQtde(ConstantsTipoAliVlrQtd.ALIQUOTA_VALOR.getTipo());
        }

        d.setIncidenciaPisCofins(serviceIncidenciaPisCofins.findOrCreate(pis.getCst()));
        return d;
    }

    /**
     * The rate is placed by the isAliqQtde flag, in the same way as PIS and COFINS.
     */
    private DocumentoNFeItemIPI getIpi(DTODocumentoNFe.Ipi ipi) {
        if (ipi == null) {
            return null;
        }

        DocumentoNFeItemIPI d = new DocumentoNFeItemIPI();
        if (ipi.isAliqQtde()) {
            d.setAliquotaIPIQuantidade(ipi.getAliquota());
            d.setTpAliquotaVlrQtde(ConstantsTipoAliVlrQtd.ALIQUOTA_QUANTIDADE.getTipo());
        } else {
            d.setAliquotaIPIValor(ipi.getAliquota());
            d.setTpAliquotaVlrQtde(ConstantsTipoAliVlrQtd.ALIQUOTA_VALOR.getTipo());
        }

        // Unlike PIS and COFINS, the IPI enquadramento class and CST are looked up only when their
        // codes have data. Otherwise they stay null.
        if (ToolMethods.isStrWithData(ipi.getCEnq())) {
            d.setClasseEnqIPI(serviceClasseEnqIpi.findOrCreate(ipi.getCEnq()));
        }

        if (ToolMethods.isStrWithData(ipi.getCst())) {
            d.setIncidenciaIPI(serviceIncidenciaIpi.findOrCreate(ipi.getCst()));
        }
        return d;
    }

}
