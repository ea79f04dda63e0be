/*
 * Abbreviation and description of a unit of measure, with Lombok accessors.
 */
package com.fenrevio.smarttrib.core.dto.importacao;

import lombok.Data;

@Data
public class DTOUnidadeMedida {

    private String sigla;
    private String descricao;
}
