/*
 * Flat data holder for one exported product row, with dates, UF codes, product identifiers and
 * classification codes as strings, plus tax rates that start at zero.
 */
package com.fenrevio.smarttrib.core.dto.exportacao;

import java.util.Date;
import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all fields below.
 */
@Data
public class DTOExportaProduto {

    private Date dataUltEmissao;
    private String siglaUFEmissor;
    private String siglaUFDestinatario;
    private String codProduto;
    private String produto;
    private String cean;
    private String siglaUn;
    private String siglaUnTrib;
    private String codNCM;
    private String codCEST;
    private String codClasseEnqIpi;
    private String chave;

    /**
     * Rates start at zero, so unset values read as 0, though setters can still assign null.
     */
    private Double aliquotaPis = 0.0;
    private Double aliquotaPisQtd = 0.0;
    private Integer aliquotaPisVlrQtd = 0;
    private Double aliquotaCofins = 0.0;
    private Double aliquotaCofinsQtd = 0.0;
    private Integer aliquotaCofinsVlrQtd = 0;
    private Double aliquotaIcms = 0.0;
    private Double percRedBCIcms = 0.0;
    private Double aliquotaIcmsST = 0.0;
    private Double percRedBCIcmsST = 0.0;
    private Double pmVast = 0.0;
    private Double aliquotaIPIValor = 0.0;
    private Double aliquotaIPIQuantidade = 0.0;
}
