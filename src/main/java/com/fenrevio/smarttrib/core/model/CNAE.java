/*
 * Maps a CNAE row that holds a code of up to 7 characters, a description of up to 1000 characters
 * and the DivisaoCNAE it belongs to through ID_CNAE_DIVISAO. Lombok @Data supplies accessors,
 * equals and hashCode, and toString is written by hand.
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
 * Classe que representa a entidade CNAE.
 */
@Entity
@Table(name = "CNAE")
@Data
public class CNAE implements Serializable {

    @Id
    @Column(name = "ID_CNAE")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CNAE")
    private Long identificador;

    @Column(name = "CODIGO", length = 7)
    private String codigo;

    @Column(name = "DESCRICAO", length = 1000)
    private String descricao;

    @ManyToOne
    @JoinColumn(name = "ID_CNAE_DIVISAO")
    private DivisaoCNAE divisaoCNAE;

    @Override
    public String toString() {
        // Renders code, then a hyphen, then the description, so a missing description yields text
        // such as "ABC-null" rather than an exception.
        return codigo + "-" + descricao;
    }
}
