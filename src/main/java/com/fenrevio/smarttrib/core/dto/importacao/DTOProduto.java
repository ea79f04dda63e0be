/*
 * Holds one imported product's codes, fiscal fields and units of measure, plus a list of unit
 * conversions, as a Lombok data object.
 */
package com.fenrevio.smarttrib.core.dto.importacao;

import java.util.LinkedList;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class DTOProduto {

    private String tipoItem;
    private String codigoBarras;
    private String codigoProduto;
    private String nomeProduto;
    private String codigoNcm;
    private String codigoCest;
    //UNIDADE TRIBUTAVEL
    private DTOUnidadeMedida unidadeMedidaTrib;
    //INFORMACOES FISCAIS
    private String classTributariaIPI;
    /**
     * Defaults to 0.0 rather than null.
     */
    private Double aliquotaIcmsInterna = 0.0;
    //UNIDADE DE MEDIDA
    private DTOUnidadeMedida unidadeMedida;
    //CONVERSOES
    private List<DTOUnidadeMedidaConversao> conversoes = new LinkedList<>();
}
