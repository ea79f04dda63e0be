/*
 * Code and description of an observation, with Lombok-generated accessors.
 */
package com.fenrevio.smarttrib.core.dto.importacao;

import lombok.Data;

@Data
public class DTOObservacao {

    private String codigo;
    private String descricao;
}
