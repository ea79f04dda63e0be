/*
 * Holds IPI export values; the Lombok-generated equals and hashCode compare all five fields,
 * including the nullable Integer.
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
public class DTOExportaDadosIpi {
    private String descricao;
    private String incidenciaIpi;
    private String cnpjEmpresa;
    private String chave;
    private Integer entradaSaida;
}
