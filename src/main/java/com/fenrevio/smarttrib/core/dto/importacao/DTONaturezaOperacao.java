/*
 * Lombok data object for an operation nature: code, description, entry/exit indicator and fiscal
 * document model.
 */
package com.fenrevio.smarttrib.core.dto.importacao;

import lombok.Data;

@Data
public class DTONaturezaOperacao {

    private String codigo;
    private String descricao;
    private Integer entradaSaida;
    private String codModDocFiscal;

}
