/*
 * Lombok @Data holder for one IPI incidence code string, with generated accessors.
 */
package com.fenrevio.smarttrib.core.dto.processamento;

import lombok.Data;

@Data
public class DTOAssociacaoIPI {

    private String codigoIncidenciaIPI;

}
