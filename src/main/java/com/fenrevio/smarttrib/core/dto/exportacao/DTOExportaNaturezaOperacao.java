/*
 * Mutable export record; Lombok generates accessors, equals, hashCode and toString from all eight
 * fields.
 */
package com.fenrevio.smarttrib.core.dto.exportacao;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
public class DTOExportaNaturezaOperacao {

    
    private Long identificador;
    
    private String descricao;
    
    private String codModeloDocFiscal;
    
    /**
     * Boxed types here and below keep unset values null instead of zero.
     */
    private Integer entradaSaida;

    private Integer tipoEstoque;
    
    private Long numDiasVencimento;
    
    private String cnpjEmpresa;

    private String chave;
}
