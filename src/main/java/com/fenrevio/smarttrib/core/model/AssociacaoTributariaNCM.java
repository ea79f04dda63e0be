/*
 * Maps one row of ASSOCIACAO_TRIB_NCM that links an AssociacaoTributaria to an NCM, so one
 * association can cover several NCM entries through several rows. Lombok @Data generates
 * accessors, equals, hashCode and toString over all fields.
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
 * Classe que representa a entidade AssociacaoTributariaNCM.
 *
 */
@Entity
@Table(name = "ASSOCIACAO_TRIB_NCM")
@Data
public class AssociacaoTributariaNCM implements Serializable {

    /**
     * Filled from the GEN_ASSOCIACAO_TRIB_NCM sequence when the entity is persisted, so a new
     * instance holds null here.
     */
    @Id
    @Column(name = "ID_ASSOCIACAO_TRIB_NCM")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ASSOCIACAO_TRIB_NCM")
    private Long identificador;

    @ManyToOne
    @JoinColumn(name = "ID_NCM")
    private NCM ncm;

    @ManyToOne
    @JoinColumn(name = "ID_ASSOCIACAO_TRIBUTARIA")
    private AssociacaoTributaria associacaoTributaria;

}
