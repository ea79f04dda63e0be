/*
 * Maps a CFOP row that holds a code of up to 5 characters, a description of up to 1500 characters
 * and a reference to its ClassificacaoCFOP. Lombok @Data supplies accessors, equals and hashCode,
 * and the explicit toString takes the place of Lombok's.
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
 * Classe que representa a entidade CFOP.
 */
@Entity
@Table(name = "CFOP")
@Data
public class CFOP implements Serializable {

    @Id
    @Column(name = "ID_CFOP")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CFOP")
    private Long identificador;

    @Column(name = "CODIGO", length = 5)
    private String codigo;

    @Column(name = "DESCRICAO", length = 1500)
    private String descricao;

    @ManyToOne
    @JoinColumn(name = "ID_CLASSIFICACAO_CFOP")
    private ClassificacaoCFOP classificacaoCFOP;

    @Override
    public String toString() {
        // Joins the code and description with a hyphen: codigo "ABC" and descricao "Exemplo" give
        // "ABC-Exemplo", and a null field prints as "null".
        return codigo + "-" + descricao;
    }
}
