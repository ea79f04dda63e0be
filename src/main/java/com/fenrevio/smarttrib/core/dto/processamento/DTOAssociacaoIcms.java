/*
 * Lombok @Data holder for three ICMS association code strings, with generated getters, setters,
 * equals and toString.
 */
package com.fenrevio.smarttrib.core.dto.processamento;

import lombok.Data;

@Data
public class DTOAssociacaoIcms {

    private String codigoIncidenciaIcms;
    private String codigoModalidadeBCIcms;
    private String codigoMotivoDesoneracaoIcms;

}
