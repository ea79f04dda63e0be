/*
 * Holds an imported party's address and contact fields as plain strings, with Lombok generating
 * accessors, equality and toString.
 */
package com.fenrevio.smarttrib.core.dto.importacao;

import lombok.Data;

@Data
public class DTOPessoaEndereco {

    private String xLgr;
    private String nro;
    private String xBairro;
    private String cMun;
    private String uf;
    private String cep;
    private String fone;
    private String email;
    private String complemento;
}
