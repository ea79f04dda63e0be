/*
 * Flat record of a person's name, tax registrations, phone and address with IBGE city, state and
 * country codes, used for export; Lombok adds the accessors.
 */
package com.fenrevio.smarttrib.core.dto.exportacao;

import lombok.Data;

@Data
public class DTOExportaPessoa {

    private String nome;
    private String nomeFantasia;
    private String cnpj;
    private String inscricaoEstadual;
    private String inscricaoEstadualSt;
    private String inscricaoMunicipal;
    private String telefone;
    private String logradouro;
    private String numero;
    private String bairro;
    private String cep;
    private String codIBGECidade;
    private String codIBGEUF;
    private String codIBGEPais;
}
