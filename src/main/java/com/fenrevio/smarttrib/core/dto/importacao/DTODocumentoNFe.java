package com.fenrevio.smarttrib.core.dto.importacao;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import lombok.Data;

@Data
public class DTODocumentoNFe {

    /**
     * 0 Entrada
     * 1 Saída
     */
    private Integer tpNF;
    /**
     * 1 Normal,
     * 2 Complementar,
     * 3 Ajuste,
     * 4 Devolução de Mercadoria
     */
    private Integer finNFe;
    /**
     * 0 não, 1 sim
     */
    private Integer indFinal;
    /**
     * 1 - Contribuinte ICMS
     * 2 - Contribuinte ISENTO de Inscrição no CADASTRO DE CONTRIBUINTES
     * 9 - Não Contribuinte;
     */
    private Integer indIEDest;
    /**
     * 0 - Não se aplica à nota fiscal emitida para ajuste de operação de período anterior.
     * 1 - Operação presencial.
     * 2 - Operação não presencial, pela Internet.
     * 3 - Operação não presencial, Teleatendimento.
     * 4 - Venda com entrega em domicílio.
     * 9 - Operação não presencial, outros.
     */
    private Integer indPres;
    /**
     * Normal=1, Contingência=2
     */
    private Integer tpEmiss;
    private String modeloDoc;
    private DTONaturezaOperacao natOp;
    private String chaveNFe;
    private Date dhEmi;
    /**
     * Defaults to 0 rather than null, so an unset version reads as 0.0 instead of failing on
     * unboxing.
     */
    private Double versao = 0D;
    private String codCnaeEmissor;
    private String codTribEmissor;

    private DTOPessoa emissor;
    private DTOPessoa destinatario;
    /**
     * Starts as an empty LinkedList, so callers can append items without a null check.
     */
    private List<Item> itens = new LinkedList<>();


    /**
     * One line of the document. Any tax group may stay null when it is not filled.
     */
    @Data
    public static class Item {

        private String codCfop;
        private DTOProduto produto;

        private Ipi ipi;
        private Pis pis;
        private Cofins cofins;
        private Icms icms;
        private IcmsST icmsST;

    }

    @Data
    public static class Ipi {

        private String cEnq;
        private String cst;
        /**
         * Lombok generates isAliqQtde()/setAliqQtde() for this boolean, not isIsAliqQtde(), which
         * matters for name-based mappers. The same applies to Pis and Cofins.
         */
        private boolean isAliqQtde = false;
        private Double aliquota = 0.0;

    }

    @Data
    public static class Pis {
        private String cst;
        private boolean isAliqQtde = false;
        private Double aliquota = 0.0;
    }

    @Data
    public static class Cofins {
        private String cst;
        private boolean isAliqQtde = false;
        private Double aliquota = 0.0;
    }

    @Data
    public static class Icms {
        private String cst;
        private String origem;
        private String codModBCIcms;
        private String codMotDesIcms;
        /**
         * Rates start at 0 so an absent tax group in the source reads as zero instead of null.
         */
        private Double aliqIcms = 0.;
        private Double percRedBC = 0.0;
    }

    @Data
    public static class IcmsST {
        private String cst;
        private Double aliqIcmsST = 0.0;
        private Double percRedBCST = 0.0;
        /**
         * Kept apart from percRedBCST: one is the reduction of the own ICMS base, the other that
         * of the ST base.
         */
        private Double percRedBC = 0.0;
        private Double pmVast = 0.0;
        private String codModBCIcmsST;
        private String codMotDesIcmsST;
        private String origem;
    }

}
