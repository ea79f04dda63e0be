/*
 * Builds text keys that identify tax associations, people, operation natures, products, notes and
 * units. There is one overload per persisted model and, for most, one per import DTO, so both
 * sides of a comparison produce the same string. Every public method collects the relevant codes
 * and passes them to buildIt, which writes each value followed by '|' and turns nulls into empty
 * fields. Product keys first go through getChaveProduto, which swaps a blank barcode for the
 * issuer's CNPJ plus the product code. The class keeps no state, so calls can happen in any order.
 */
package com.fenrevio.smarttrib.core.util;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.smarttrib.core.dto.importacao.DTONaturezaOperacao;
import com.fenrevio.smarttrib.core.dto.importacao.DTOPessoa;
import com.fenrevio.smarttrib.core.dto.importacao.DTOProduto;
import com.fenrevio.smarttrib.core.dto.processamento.DTOAssociacaoCofins;
import com.fenrevio.smarttrib.core.dto.processamento.DTOAssociacaoIPI;
import com.fenrevio.smarttrib.core.dto.processamento.DTOAssociacaoIcms;
import com.fenrevio.smarttrib.core.dto.processamento.DTOAssociacaoIcmsST;
import com.fenrevio.smarttrib.core.dto.processamento.DTOAssociacaoPis;
import com.fenrevio.smarttrib.core.dto.processamento.DTOAssociacaoTributaria;
import com.fenrevio.smarttrib.core.model.AssociacaoCofins;
import com.fenrevio.smarttrib.core.model.AssociacaoIcms;
import com.fenrevio.smarttrib.core.model.AssociacaoIcmsST;
import com.fenrevio.smarttrib.core.model.AssociacaoIpi;
import com.fenrevio.smarttrib.core.model.AssociacaoPis;
import com.fenrevio.smarttrib.core.model.NaturezaOperacao;
import com.fenrevio.smarttrib.core.model.Observacao;
import com.fenrevio.smarttrib.core.model.Pessoa;
import com.fenrevio.smarttrib.core.model.Produto;
import com.fenrevio.smarttrib.core.model.UnidadeMedida;

public class UtilKeys {

    public static String getKey(AssociacaoIpi ass) {
        // The incidence is read without a null check, so a model lacking an IPI incidence throws
        // NullPointerException; the DTO overload reads the code directly and gives the same key,
        // e.g. "50|".
        String codIncidencia = ass.getIncidenciaIPI().getCodigo();
        return getKeyAssIpi(codIncidencia);
    }

    public static String getKey(DTOAssociacaoIPI ass) {
        String codIncidencia = ass.getCodigoIncidenciaIPI();
        return getKeyAssIpi(codIncidencia);
    }

    private static String getKeyAssIpi(String codIncidencia) {
        return buildIt(codIncidencia);
    }

    public static String getKey(AssociacaoIcms ass) {
        String codIncidencia = ass.getIncidenciaIcms().getCodigo();
        // An absent modality or exemption reason becomes null and then an empty field, so
        // incidence "40" with neither gives "40|||", the same as a DTO whose two optional codes
        // are null.
        String codModalidade = ass.getModalidadeBCIcms() != null ? ass.getModalidadeBCIcms().getCodigo() : null;
        String codMotDeso = ass.getMotivoDesoneracaoIcms() != null ? ass.getMotivoDesoneracaoIcms().getCodigo() : null;
        return getKeyAssIcms(codIncidencia, codModalidade, codMotDeso);
    }

    public static String getKey(DTOAssociacaoIcms ass) {
        String codIncidencia = ass.getCodigoIncidenciaIcms();
        return getKeyAssIcms(codIncidencia, ass.getCodigoModalidadeBCIcms(), ass.getCodigoMotivoDesoneracaoIcms());
    }

    private static String getKeyAssIcms(String codIncidencia, String codModalidade, String codMotDeso) {
        return buildIt(codIncidencia, codModalidade, codMotDeso);
    }

    public static String getKey(AssociacaoIcmsST ass) {
        String codIncidencia = ass.getIncidenciaIcms().getCodigo();
        // Same three-field shape as the ICMS key, built from the ST modality and ST exemption
        // reason while the incidence still comes from getIncidenciaIcms.
        return getKeyAssIcmsST(codIncidencia, ass.getModalidadeBCIcmsST() != null ? ass.getModalidadeBCIcmsST().getCodigo() : null,
                ass.getMotivoDesoneracaoIcmsST() != null ? ass.getMotivoDesoneracaoIcmsST().getCodigo() : null);
    }

    public static String getKey(DTOAssociacaoIcmsST ass) {
        String codIncidencia = ass.getCodigoIncidenciaIcms();
        return getKeyAssIcmsST(codIncidencia, ass.getCodigoModalidadeBCIcmsST(), ass.getCodigoMotivoDesoneracaoIcmsST());
    }

    private static String getKeyAssIcmsST(String codIncidencia, String codModBC, String codMotDeso) {
        return buildIt(codIncidencia, codModBC, codMotDeso);
    }

    public static String getKey(AssociacaoPis ass) {
        // PIS and COFINS keys are built the same way from the PIS/COFINS incidence, so for one
        // incidence the two keys are equal strings.
        String codIncidencia = ass.getIncidenciaPisCofins().getCodigo();
        return getKeyAssPis(codIncidencia);
    }

    public static String getKey(DTOAssociacaoPis ass) {
        String codIncidencia = ass.getCodigoIncidenciaPisCofins();
        return getKeyAssPis(codIncidencia);
    }

    private static String getKeyAssPis(String codIncidencia) {
        return buildIt(codIncidencia);
    }

    public static String getKey(AssociacaoCofins ass) {
        String codIncidencia = ass.getIncidenciaPisCofins().getCodigo();
        return getKeyAssCofins(codIncidencia);
    }

    public static String getKey(DTOAssociacaoCofins ass) {
        String codIncidencia = ass.getCodigoIncidenciaPisCofins();
        return getKeyAssCofins(codIncidencia);
    }

    private static String getKeyAssCofins(String codIncidencia) {
        return buildIt(codIncidencia);
    }

    public static String getCodigoProduto(Produto produto) {
        // A missing NCM becomes "0" rather than an empty field, while a null barcode becomes
        // empty, e.g. NCM "3004" with no barcode gives "3004||".
        return UtilKeys.buildIt(produto.getNcm() != null ? produto.getNcm().getCodigo() : "0", produto.getCean());
    }

    /**
     * Passing Object values lands here with '|' as separator; the char overload is reached only
     * when a char comes first.
     */
    private static String buildIt(Object... keys) {
        return buildIt('|', keys);
    }

    /**
     * Every value, the last included, is followed by the separator, so n values give n separators.
     * Null becomes "" and anything else goes through String.valueOf, e.g. ('|', "A", null, 7)
     * gives "A||7|".
     */
    private static String buildIt(char separator, Object... keys) {
        StringBuilder sb = new StringBuilder();
        for (Object key : keys) {
            if (key == null) {
                key = "";
            }
            key = String.valueOf(key);
            sb.append(key);
            sb.append(separator);
        }
        return sb.toString();
    }

    public static String getKey(Pessoa pessoa) {
        // Only this person overload returns null for a null argument; the DTOPessoa overload
        // dereferences its argument directly.
        if (pessoa == null) {
            return null;
        }
        return buildIt(pessoa.getCnpj(), pessoa.getInscricaoEstadual());
    }

    public static String getKey(DTOPessoa pessoa) {
        return buildIt(pessoa.getCpfCnpj(), pessoa.getInscEst());
    }

    public static String getKey(DTONaturezaOperacao n, DTOPessoa emissor) {
        // The description enters as its String.hashCode, so the key changes with any difference in
        // case or spacing, and a null description throws NullPointerException.
        return buildIt(n.getEntradaSaida(), n.getCodModDocFiscal(), n.getDescricao().hashCode());
    }

    public static String getKey(NaturezaOperacao n, Pessoa emissor) {
        // Model counterpart of the DTO key: entry/exit flag, document model code, then the
        // description's hash code.
        return buildIt(n.getEntSai(), n.getModeloDocumento().getCodigo(), n.getDescricao().hashCode());
    }

    public static String getKey(Produto produto, Pessoa emissor) {
        // NCM and CEST are null when absent and end up as empty fields in the key.
        String codigoBarras = produto.getCean();
        String codNcm = produto.getNcm() != null ? produto.getNcm().getCodigo() : null;
        String codCest = produto.getCest() != null ? produto.getCest().getCodigo() : null;

        String cnpj = emissor.getCnpj();
        String codProduto = produto.getCodigoProduto();
        return getChaveProduto(codigoBarras, codNcm, codCest, codProduto, cnpj);
    }

    public static String getKey(DTOProduto produto, Pessoa emissor) {
        String codigoBarras = produto.getCodigoBarras();
        String codNcm = produto.getCodigoNcm();
        String codCest = produto.getCodigoCest();

        String cnpj = emissor.getCnpj();
        String codProduto = produto.getCodigoProduto();
        return getChaveProduto(codigoBarras, codNcm, codCest, codProduto, cnpj);
    }

    private static String getChaveProduto(String codigoBarras, String codNcm, String codCest, String codProduto, String cnpj) {
        // sem codigo de barras, usa cnpj do emissor + codigo do produto
        if (!ToolMethods.isStrWithData(codigoBarras)) {
            codigoBarras = cnpj + "." + codProduto;
        }
        return buildIt(codigoBarras, codNcm, codCest);
    }

    public static String getKey(Observacao obs, Pessoa emissor) {
        // The issuer's CNPJ comes first, so equal observation codes from different issuers give
        // different keys.
        return buildIt(emissor.getCnpj(), obs.getCodigo());
    }

    public static String getKey(UnidadeMedida un) {
        return buildIt(un.getSigla());
    }

    public static String getKey(DTOAssociacaoTributaria dto) {
        // The "-" is a String, so this call resolves to the Object varargs overload: "-" becomes
        // the first field and '|' stays the separator, giving
        // "-|cfop|icms|icmsST|cofins|pis|ipi|".
        return buildIt("-",
                dto.getCfop(),
                dto.getChaveAssociacaoTribIcms(),
                dto.getChaveAssociacaoTribIcmsST(),
                dto.getChaveAssociacaoTribCofins(),
                dto.getChaveAssociacaoTribPis(),
                dto.getChaveAssociacaoTribIPI()
                );
    }

}
