/*
 * Maps NF-e XML content onto a DTODocumentoNFe and its items; the class holds no state. Each
 * package-private method switches on an element's local name and writes its text to one target:
 * product data, IPI, PIS, COFINS, ICMS or ICMS-ST of an item, the emitter, identification data, or
 * the recipient. The same name, such as CST or CNPJ, therefore lands in a different field
 * depending on which method is called. readAttributes takes the version and access key from the
 * attributes of infNFe or nfeProc. Numeric text goes through Double.valueOf or Integer.valueOf, so
 * malformed numbers throw NumberFormatException to the caller.
 */
package com.fenrevio.smarttrib.dataimport.readers.nfe;

import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.smarttrib.core.dto.importacao.DTODocumentoNFe;
import com.fenrevio.smarttrib.core.dto.importacao.DTOPessoa;
import com.fenrevio.smarttrib.core.dto.importacao.DTOUnidadeMedida;

import javax.xml.namespace.QName;
import javax.xml.stream.events.StartElement;

public class AuxXMLNFeReaderData {

    /**
     * cEAN, NCM, CEST and CFOP are reduced with ToolString.onlyNumbers, and unit codes go through
     * clearAndtrim, so a blank unit becomes null. uCom writes into the product's existing unit, so
     * getUnidadeMedida must already be non-null, while uTrib installs a new DTOUnidadeMedida each
     * time it is seen.
     */
    void checkProduct(String keyElement, String data, DTODocumentoNFe.Item item) {
        switch (keyElement) {
            case "cEAN":
                data = ToolString.onlyNumbers(data);
                item.getProduto().setCodigoBarras(data);
                break;
            case "cProd":
                item.getProduto().setCodigoProduto(data);
                break;
            case "xProd":
                item.getProduto().setNomeProduto(data);
                break;
            case "NCM":
                data = ToolString.onlyNumbers(data);
                item.getProduto().setCodigoNcm(data);
                break;
            case "CEST":
                data = ToolString.onlyNumbers(data);
                item.getProduto().setCodigoCest(data);
                break;
            case "CFOP":
                data = ToolString.onlyNumbers(data);
                item.setCodCfop(data);
                break;
            case "uCom":
                data = clearAndtrim(data);
                item.getProduto().getUnidadeMedida().setSigla(data);
                break;
            case "uTrib":
                data = clearAndtrim(data);
                item.getProduto().setUnidadeMedidaTrib(new DTOUnidadeMedida());
                item.getProduto().getUnidadeMedidaTrib().setSigla(data);
                break;
        }
    }

    /**
     * pIPI and vUnid (the per-unit value) write the same field, and aliqQtde records whether
     * it was a percentage (false) or a per-unit value (true).
     */
    void checkIpi(String keyElement, String data, DTODocumentoNFe.Item item) {
        DTODocumentoNFe.Ipi ipi = item.getIpi();
        switch (keyElement) {
            // cEnq is copied both onto the IPI group and onto the product's IPI tax
            // classification.
            case "cEnq":
                if (ToolMethods.isStrWithData(data)) {
                    ipi.setCEnq(data);
                    item.getProduto().setClassTributariaIPI(data);
                }
                break;
            case "CST":
                if (ToolMethods.isStrWithData(data)) {
                    ipi.setCst(data);
                }
                break;
            // For example, pIPI "5.00" gives aliquota 5.0 with aliqQtde false; empty text is
            // skipped and keeps any earlier value.
            case "pIPI":
                if (ToolMethods.isStrWithData(data)) {
                    ipi.setAliquota(Double.valueOf(data));
                    ipi.setAliqQtde(false);
                }
                break;
            case "vUnid":
                if (ToolMethods.isStrWithData(data)) {
                    ipi.setAliquota(Double.valueOf(data));
                    ipi.setAliqQtde(true);
                }
                break;
        }
    }

    /**
     * Same pattern as IPI: pPIS holds a percentage and vAliqProd a value per quantity, both in
     * aliquota and told apart by aliqQtde. If both appear, the later one wins. For example, pPIS
     * "1.65" gives aliquota 1.65 with aliqQtde false.
     */
    void checkPis(String keyElement, String data, DTODocumentoNFe.Item item) {
        DTODocumentoNFe.Pis pis = item.getPis();
        switch (keyElement) {
            case "CST":
                if (ToolMethods.isStrWithData(data)) {
                    pis.setCst(data);
                }
                break;
            case "pPIS":
                if (ToolMethods.isStrWithData(data)) {
                    pis.setAliquota(Double.valueOf(data));
                    pis.setAliqQtde(false);
                }
                break;
            case "vAliqProd":
                if (ToolMethods.isStrWithData(data)) {
                    pis.setAliquota(Double.valueOf(data));
                    pis.setAliqQtde(true);
                }
                break;
        }
    }

    /**
     * vAliqProd is also handled by checkPis; because each method writes only to its own group, the
     * caller's choice of method decides whether the value lands on PIS or COFINS.
     */
    void checkCofins(String keyElement, String data, DTODocumentoNFe.Item item) {
        DTODocumentoNFe.Cofins cofins = item.getCofins();
        switch (keyElement) {
            case "CST":
                if (ToolMethods.isStrWithData(data)) {
                    cofins.setCst(data);
                }
                break;
            case "pCOFINS":
                if (ToolMethods.isStrWithData(data)) {
                    cofins.setAliquota(Double.valueOf(data));
                    cofins.setAliqQtde(false);
                }
                break;
            case "vAliqProd":
                if (ToolMethods.isStrWithData(data)) {
                    cofins.setAliquota(Double.valueOf(data));
                    cofins.setAliqQtde(true);
                }
                break;
        }
    }

    /**
     * CST and CSOSN share one field, so whichever is present becomes cst. Unlike the numeric
     * fields, cst and orig have no emptiness check and are stored even when empty.
     */
    void checkIcms(String keyElement, String data, DTODocumentoNFe.Item item) {
        DTODocumentoNFe.Icms icms = item.getIcms();
        switch (keyElement) {
            case "CST":
            case "CSOSN":
                icms.setCst(data);
                break;
            case "orig":
                icms.setOrigem(data);
                break;
            // Percentages and codes are stored only when ToolMethods.isStrWithData accepts the
            // text, so an empty element never overwrites an earlier value.
            case "pICMS":
                if (ToolMethods.isStrWithData(data)) {
                    icms.setAliqIcms(Double.valueOf(data));
                }
                break;
            case "pRedBC":
                if (ToolMethods.isStrWithData(data)) {
                    icms.setPercRedBC(Double.valueOf(data));
                }
                break;
            case "modBC":
                if (ToolMethods.isStrWithData(data)) {
                    icms.setCodModBCIcms(data);
                }
                break;
            case "motDesICMS":
                if (ToolMethods.isStrWithData(data)) {
                    icms.setCodMotDesIcms(data);
                }
                break;
        }
    }

    /**
     * Mirrors checkIcms for the ST group, adding MVA and ST base reduction; motDesICMS is stored
     * as the ST exemption reason here.
     */
    void checkIcmsST(String keyElement, String data, DTODocumentoNFe.Item item) {
        DTODocumentoNFe.IcmsST icmsST = item.getIcmsST();
        switch (keyElement) {
            case "CSOSN":
            case "CST":
                icmsST.setCst(data);
                break;
            case "orig":
                icmsST.setOrigem(data);
                break;
            case "pICMSST":
                if (ToolMethods.isStrWithData(data)) {
                    icmsST.setAliqIcmsST(Double.valueOf(data));
                }
                break;
            case "pRedBC":
                if (ToolMethods.isStrWithData(data)) {
                    icmsST.setPercRedBC(Double.valueOf(data));
                }
                break;
            case "pMVAST":
                if (ToolMethods.isStrWithData(data)) {
                    icmsST.setPmVast(Double.valueOf(data));
                }
                break;
            case "pRedBCST":
                if (ToolMethods.isStrWithData(data)) {
                    icmsST.setPercRedBCST(Double.valueOf(data));
                }
                break;
            case "modBCST":
                if (ToolMethods.isStrWithData(data)) {
                    icmsST.setCodModBCIcmsST(data);
                }
                break;
            case "motDesICMS":
                if (ToolMethods.isStrWithData(data)) {
                    icmsST.setCodMotDesIcmsST(data);
                }
                break;
        }
    }

    /**
     * CPF and CNPJ share cpfCnpj as digits only. CEP, IE, IEST and IM are also reduced to digits,
     * while cMun and UF are trimmed. CNAE and CRT are stored on the document, not the person, and
     * only when non-empty after cleaning.
     */
    void checkEmitente(String keyElement, String data, DTODocumentoNFe doc) {
        DTOPessoa emissor = doc.getEmissor();
        switch (keyElement) {
            case "CNPJ":
            case "CPF":
                emissor.setCpfCnpj(ToolString.onlyNumbers(data));
                break;
            case "xNome":
                emissor.setXNome(data);
                break;
            case "xFant":
                emissor.setXFant(data);
                break;
            case "xLgr":
                emissor.getEndereco().setXLgr(data);
                break;
            case "nro":
                emissor.getEndereco().setNro(data);
                break;
            case "xBairro":
                emissor.getEndereco().setXBairro(data);
                break;
            case "cMun":
                data = clearAndtrim(data);
                emissor.getEndereco().setCMun(data);
                break;
            case "UF":
                data = clearAndtrim(data);
                emissor.getEndereco().setUf(data);
                break;
            case "CEP":
                emissor.getEndereco().setCep(ToolString.onlyNumbers(data));
                break;
            case "IE":
                emissor.setInscEst(ToolString.onlyNumbers(data));
                break;
            case "IEST":
                emissor.setInscEstST(ToolString.onlyNumbers(data));
                break;
            case "IM":
                emissor.setInscMunic(ToolString.onlyNumbers(data));
                break;
            case "CNAE":
                data = ToolString.onlyNumbers(data);
                if (ToolMethods.isStrWithData(data)) {
                    doc.setCodCnaeEmissor(data);
                }
                break;
            case "CRT":
                data = clearAndtrim(data);
                if (ToolMethods.isStrWithData(data)) {
                    doc.setCodTribEmissor(data);
                }
                break;
        }
    }

    /**
     * Coded fields are reduced with onlyNumbers and parsed with Integer.valueOf, so only a result
     * that is empty after cleaning is skipped. tpNF is stored both as the document type and as the
     * nature of operation's entry or exit indicator.
     */
    void checkDadosNF(String keyElement, String data, DTODocumentoNFe doc) {
        switch (keyElement) {
            case "tpNF":
                data = ToolString.onlyNumbers(data);
                if (ToolMethods.isStrWithData(data)) {
                    doc.setTpNF(Integer.valueOf(data));
                    doc.getNatOp().setEntradaSaida(Integer.valueOf(data));
                }
                break;
            case "mod":
                data = ToolString.onlyNumbers(data);
                // ide/mod comes before ide/NFref, whose mod is the referenced document's model.
                if (ToolMethods.isStrWithData(data) && doc.getModeloDoc() == null) {
                    doc.setModeloDoc(data);
                    doc.getNatOp().setCodModDocFiscal(data);
                }
                break;
            case "indIEDest":
                data = ToolString.onlyNumbers(data);
                if (ToolMethods.isStrWithData(data)) {
                    doc.setIndIEDest(Integer.valueOf(data));
                }
                break;
            case "finNFe":
                data = ToolString.onlyNumbers(data);
                if (ToolMethods.isStrWithData(data)) {
                    doc.setFinNFe(Integer.valueOf(data));
                }
                break;
            case "indFinal":
                data = ToolString.onlyNumbers(data);
                if (ToolMethods.isStrWithData(data)) {
                    doc.setIndFinal(Integer.valueOf(data));
                }
                break;
            case "indPres":
                data = ToolString.onlyNumbers(data);
                if (ToolMethods.isStrWithData(data)) {
                    doc.setIndPres(Integer.valueOf(data));
                }
                break;
            case "tpEmis":
                data = ToolString.onlyNumbers(data);
                if (ToolMethods.isStrWithData(data)) {
                    doc.setTpEmiss(Integer.valueOf(data));
                }
                break;
            case "natOp":
                doc.getNatOp().setDescricao(data);
                break;
            case "dhEmi":
            // dhEmi and dEmi share this branch, so whichever appears last sets dhEmi.
            case "dEmi":
                // Only the date part (yyyyMMdd) is kept
                String aux = ToolString.onlyNumbers(data);
                if (ToolMethods.isStrWithData(aux)) {
                    // A date-time with time and offset gives more than 8 digits, and only the
                    // first 8 are kept. A plain date already has 8 digits and passes through
                    // unchanged, while shorter input reaches strToDate as it is.
                    if (aux.length() > 8) {
                        aux = aux.substring(0, 8);
                    }
                    doc.setDhEmi(ToolDate.strToDate(aux, "yyyyMMdd"));
                }
                break;
        }
    }

    /**
     * Unlike the emitter, CNPJ or CPF and CEP are stored as written, and cMun is reduced to digits
     * instead of trimmed.
     */
    void checkDestinatario(String keyElement, String data, DTODocumentoNFe doc) {
        DTOPessoa destinatario = doc.getDestinatario();
        switch (keyElement) {
            case "CNPJ":
            case "CPF":
                destinatario.setCpfCnpj(data);
                break;
            case "xNome":
                destinatario.setXNome(data);
                break;
            case "xFant":
                destinatario.setXFant(data);
                break;
            case "xLgr":
                destinatario.getEndereco().setXLgr(data);
                break;
            case "nro":
                destinatario.getEndereco().setNro(data);
                break;
            case "xBairro":
                destinatario.getEndereco().setXBairro(data);
                break;
            case "cMun":
                data = ToolString.onlyNumbers(data);
                destinatario.getEndereco().setCMun(data);
                break;
            case "UF":
                data = clearAndtrim(data);
                destinatario.getEndereco().setUf(data);
                break;
            case "CEP":
                destinatario.getEndereco().setCep(data);
                break;
            case "IE":
                destinatario.setInscEst(ToolString.onlyNumbers(data));
                break;
            case "IEST":
                destinatario.setInscEstST(ToolString.onlyNumbers(data));
                break;
            case "IM":
                destinatario.setInscMunic(ToolString.onlyNumbers(data));
                break;
            // This writes the same document field as indIEDest in checkDadosNF, so the value read
            // last wins.
            case "indIEDest":
                data = ToolString.onlyNumbers(data);
                if (ToolMethods.isStrWithData(data)) {
                    doc.setIndIEDest(Integer.valueOf(data));
                }
                break;
        }
    }

    /**
     * Null passes through, and otherwise the result of ToolString.trim is returned. An empty
     * result becomes null, so for example "   " gives null rather than an empty string.
     */
    private String clearAndtrim(String data) {
        if (data == null) {
            return data;
        }
        String temp = ToolString.trim(data);
        if (temp.length() > 0) {
            return temp;
        }
        return null;
    }

    /**
     * The QNames carry no namespace, so only unprefixed versao and Id attributes match. A versao
     * that is not a number throws NumberFormatException.
     */
    void readAttributes(StartElement startElement, String keyElement, DTODocumentoNFe doc) {
        switch (keyElement) {
            case "infNFe":
                QName versao = new QName("versao");
                QName idChave = new QName("Id");
                if (startElement.getAttributeByName(versao) != null) {
                    doc.setVersao(Double.valueOf(startElement.getAttributeByName(versao).getValue()));
                }
                if (startElement.getAttributeByName(idChave) != null) {
                    String chave = startElement.getAttributeByName(idChave).getValue();
                    // For infNFe, the "NFe" prefix of Id is dropped so the key holds only what
                    // follows; "NFe" followed by 44 digits yields those 44 digits.
                    if (chave.startsWith("NFe")) {
                        chave = chave.substring(3);
                    }
                    doc.setChaveNFe(chave);
                }
                break;
            // On nfeProc, the Id is stored as it is, with no prefix removal.
            case "nfeProc":
                versao = new QName("versao");
                idChave = new QName("Id");
                if (startElement.getAttributeByName(versao) != null) {
                    doc.setVersao(Double.valueOf(startElement.getAttributeByName(versao).getValue()));
                }
                if (startElement.getAttributeByName(idChave) != null) {
                    doc.setChaveNFe(startElement.getAttributeByName(idChave).getValue());
                }
                break;
        }
    }
}
