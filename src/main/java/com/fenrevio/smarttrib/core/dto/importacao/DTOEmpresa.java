/*
 * Lombok data object linking a company's person record, its accountant and its profile indicators.
 */
package com.fenrevio.smarttrib.core.dto.importacao;

import lombok.Data;

@Data
public class DTOEmpresa {

    private DTOPessoa pessoa;
    private DTOPessoa contador;
    private String indPerfil;
    private String indAtividade;
    private String classEstabelecimento;

}
