/*
 * Lombok @Data holder for three ICMS ST association code strings; its incidence field has the same
 * name as the one in the ICMS holder.
 */
package com.fenrevio.smarttrib.core.dto.processamento;

import lombok.Data;

@Data
public class DTOAssociacaoIcmsST {

    private String codigoIncidenciaIcms;
    private String codigoModalidadeBCIcmsST;
    private String codigoMotivoDesoneracaoIcmsST;

}
