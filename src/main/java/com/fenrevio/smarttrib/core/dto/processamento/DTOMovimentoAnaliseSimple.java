/*
 * A smaller string record with an operation type added; Lombok's value-based equals, hashCode and
 * toString make two instances with equal field values compare equal.
 */
package com.fenrevio.smarttrib.core.dto.processamento;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class DTOMovimentoAnaliseSimple {
    private String codigoNCM;
    private String codigoNCMItem;
    private String codigoCFOP;
    private String codigoCNAE;
    private String procedencia;
    private String indIEDest;
    private String indConsFinal;
    private String pessoaFisicaJuridica;
    private String tipoOperacao;
    private String incICMS;
}
