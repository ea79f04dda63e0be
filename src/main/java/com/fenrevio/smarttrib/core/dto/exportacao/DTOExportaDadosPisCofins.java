/*
 * Matches the IPI export holder field for field, with incidenciaPisCofins in place of
 * incidenciaIpi and the same Lombok-generated members.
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
public class DTOExportaDadosPisCofins {
    private String descricao;
    private String incidenciaPisCofins;
    private String cnpjEmpresa;
    private String chave;
    private Integer entradaSaida;
}
