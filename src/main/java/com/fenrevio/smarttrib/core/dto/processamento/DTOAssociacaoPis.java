/*
 * Lombok @Data holder for one PIS incidence code string, with generated accessors.
 */
package com.fenrevio.smarttrib.core.dto.processamento;

import lombok.Data;

@Data
public class DTOAssociacaoPis {

    private String codigoIncidenciaPisCofins;

}
