/*
 * Holds one imported party's identifiers, names, tax registrations and nested address as a
 * Lombok-generated data object.
 */
package com.fenrevio.smarttrib.core.dto.importacao;

import lombok.Data;

@Data
public class DTOPessoa {

    private String chave;
    private String codigo;
    private String suframa;
    private String cpfCnpj;
    private String xNome;
    private String xFant;
    /**
     * Starts null; the generated equals, hashCode and toString include this nested object.
     */
    private DTOPessoaEndereco endereco;
    private String inscEst;
    private String inscEstST;
    private String inscMunic;
}
