/*
 * Maps a row of CLASSIFICACAO_CFOP to a JPA entity holding a code of up to five characters, a
 * description of up to 1500 and a number of due days, with Lombok generating accessors and
 * toString.
 */
package com.fenrevio.smarttrib.core.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;
import lombok.ToString;

@Entity
@Table(name = "CLASSIFICACAO_CFOP")
@Data
@ToString
public class ClassificacaoCFOP implements Serializable {

    /**
     * Keys are drawn from the GEN_CFOP database sequence.
     */
    @Id
    @Column(name = "ID_CLASSIFICACAO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CFOP")
    private Long identificador;
    @Column(name = "CODIGO", length = 5)
    private String codigo;
    @Column(name = "DESCRICAO", length = 1500)
    private String descricao;
    /**
     * Being an Integer, it may be null as well as zero.
     */
    @Column(name = "NUMERO_DIAS_VENCIMENTO")
    private Integer numeroDiasVencimento;
}
