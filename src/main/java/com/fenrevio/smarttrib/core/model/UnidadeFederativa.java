/*
 * Maps each row of UNIDADE_FEDERATIVA to a JPA entity with a name, a two-character abbreviation
 * and code, and a link to its Pais. Lombok generates accessors, equals and hashCode over every
 * field, so two instances are equal only when identifier, texts and Pais all match.
 */
package com.fenrevio.smarttrib.core.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "UNIDADE_FEDERATIVA")
@Getter
@Setter
@EqualsAndHashCode
public class UnidadeFederativa implements Serializable {

    /**
     * The key is filled on persist from the GEN_UNIDADE_FEDERATIVA sequence, so it stays null on
     * new instances.
     */
    @Id
    @Column(name = "ID_UNIDADE_FEDERATIVA")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_UNIDADE_FEDERATIVA")
    private Long identificador;

    @Column(name = "NOME", length = 500)
    private String nome;

    @Column(name = "SIGLA", length = 2)
    private String sigla;

    @Column(name = "CODIGO_IBGE", length = 2)
    private String codigoIBGE;

    @ManyToOne
    @JoinColumn(name = "ID_PAIS", foreignKey = @ForeignKey(name = "FK_UNIDADE_FEDERATIVA_PAIS"))
    private Pais pais;

    @Override
    public String toString() {
        return nome;
    }

}
