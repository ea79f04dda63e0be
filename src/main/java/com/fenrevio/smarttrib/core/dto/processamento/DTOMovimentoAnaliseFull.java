/*
 * Carries one movement record as plain strings: NCM with item, subposition, position and chapter
 * codes, CFOP, CNAE with its division, party indicators, and origin and destination state codes.
 * Lombok generates only getters and setters, so instances compare by identity.
 */
package com.fenrevio.smarttrib.core.dto.processamento;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class DTOMovimentoAnaliseFull {

    private String codigoNCM;
    private String codigoNCMItem;
    private String codigoNCMSubposicao;
    private String codigoNCMPosicao;
    private String codigoNCMCapitulo;
    private String cnpjCPF;
    private String indIEDest;
    private String codigoCFOP;
    private String codigoCNAE;
    private String codigoCNAEDivisao;
    private String procedencia;
    private String indConsFinal;
    private String pessoaFisicaJuridica;
    private String incICMS;
    private String regimeTributario;
    private String cnaeDestinatario;
    private String codUFOrigem;
    private String codUFDestino;
    private String codModDoc;

}
