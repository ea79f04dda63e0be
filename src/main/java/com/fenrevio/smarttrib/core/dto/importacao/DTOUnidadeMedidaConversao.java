/*
 * Links a unit of measure to a conversion factor, which defaults to 0.0, and a barcode.
 */
package com.fenrevio.smarttrib.core.dto.importacao;

import lombok.Data;

@Data
public class DTOUnidadeMedidaConversao {

    private DTOUnidadeMedida unidadeMedida;
    private Double fatorConversao = 0.0;
    private String codBarras;
}
