/*
 * Lombok @Data holder for one COFINS incidence code string, with generated accessors.
 */
package com.fenrevio.smarttrib.core.dto.processamento;

import lombok.Data;

@Data
public class DTOAssociacaoCofins {

    private String codigoIncidenciaPisCofins;

}
