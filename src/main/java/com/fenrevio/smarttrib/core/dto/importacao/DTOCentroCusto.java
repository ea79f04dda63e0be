/*
 * Code and description of a cost centre, with Lombok-generated accessors.
 */
package com.fenrevio.smarttrib.core.dto.importacao;

import lombok.Data;

@Data
public class DTOCentroCusto {

    private String codigo;
    private String descricao;
}
