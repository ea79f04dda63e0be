/*
 * Maps one row of ASSOCIACAO_TRIB_NAT_OP that links an AssociacaoTributaria to a NaturezaOperacao,
 * so one association can reach several operation natures through several rows. Lombok @Data
 * generates accessors, equals, hashCode and toString over the three fields.
 */
package com.fenrevio.smarttrib.core.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;

/**
 * Classe que representa a entidade AssociacaoTributariaNatOP.
 *
 */
@Entity
@Table(name = "ASSOCIACAO_TRIB_NAT_OP")
@Data
public class AssociacaoTributariaNatOP implements Serializable {

    @Id
    @Column(name = "ID_ASSOCIACAO_TRIB_NAT_OP")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ASSOCIACAO_TRIB_NAT_OP")
    private Long identificador;

    /**
     * Many rows may point at the same NaturezaOperacao, and the foreign key is stored in this
     * table's ID_NATUREZA_OPERACAO column.
     */
    @ManyToOne
    @JoinColumn(name = "ID_NATUREZA_OPERACAO")
    private NaturezaOperacao naturezaOperacao;

    @ManyToOne
    @JoinColumn(name = "ID_ASSOCIACAO_TRIBUTARIA")
    private AssociacaoTributaria associacaoTributaria;

}
