/*
 * Holds ICMS export values as strings, with Lombok generating accessors, toString, and field-based
 * equals and hashCode that cover every field.
 */
package com.fenrevio.smarttrib.core.dto.exportacao;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class DTOExportaDadosIcms {

    private String chaveIcms;
    private String chaveIcmsST;
    private String cstIcms;

    private String incidenciaIcms;
    private String codigoMotivoDesoneracaoIcms;
    private String motivoDesoneracaoIcms;
    private String codigoModalidadeBCIcms;
    private String modalidadeBCIcms;

    /**
     * These repeat the code-and-description pairs above, kept separately for the ST variant.
     */
    private String codigoMotivoDesoneracaoIcmsST;
    private String motivoDesoneracaoIcmsST;
    private String codigoModalidadeBCIcmsST;
    private String modalidadeBCIcmsST;

    private String cnpjEmpresa;
    private Integer entradaSaida;
}
