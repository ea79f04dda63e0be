/*
 * Plain data holders for an export: a top-level record linking a cfop to per-tax keys, plus static
 * nested records for products, NCM codes, natOp entries and UFs, each carrying cnpjEmpresa and
 * chave.
 */
package com.fenrevio.smarttrib.core.dto.exportacao;

import lombok.Data;

@Data
public class DTOExportaDadosAssociacoesTributarias {
    private String cfop;
    private String chaveIcms;
    private String chaveIcmsST;
    private String chavePis;
    private String chaveCofins;
    private String chaveIpi;
    private String cnpjEmpresa;
    private String chave;
    /**
     * Boxed Integer, so an unset value stays null rather than defaulting to zero.
     */
    private Integer entradaSaida;

    /**
     * Static nested, so a Produto needs no enclosing DTO instance.
     */
    @Data
    public static class Produto {
        private String chaveProduto;
        private String cnpjEmpresa;
        private String chave;
        private String descricao;
        private String codigo;
        private String ean;
    }

    @Data
    public static class NCM {
        private String codigo;
        private String descricao;
        private String cnpjEmpresa;
        private String chave;
    }

    @Data
    public static class NatOp {
        private String chaveNatOp;
        private String cnpjEmpresa;
        private String chave;
        private String descricao;
    }

    @Data
    public static class UF {
        private String sigla;
        private String cnpjEmpresa;
        private String chave;
    }
}
