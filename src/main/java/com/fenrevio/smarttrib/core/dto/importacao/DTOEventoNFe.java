/*
 * Lombok data object for one NF-e event, identified by its NF-e access key and CNPJ.
 */
package com.fenrevio.smarttrib.core.dto.importacao;

import lombok.Data;

@Data
public class DTOEventoNFe {


    private String chaveNFe;
    private String cnpj;
    private String descEvento;
    private Double versao;
    private String tipoEvento;

}
