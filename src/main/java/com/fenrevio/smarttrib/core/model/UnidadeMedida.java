/*
 * Maps UNIDADE_MEDIDA rows to a JPA entity with a sequence-generated key, an abbreviation and a
 * key that the schema declares unique, and a free-text description. Lombok supplies accessors,
 * equals and hashCode.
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

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "UNIDADE_MEDIDA")
@Getter
@Setter
@EqualsAndHashCode
public class UnidadeMedida implements Serializable {

    @Id
    @Column(name = "ID_UNIDADE_MEDIDA")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_UNIDADE_MEDIDA")
    private Long identificador;

    @Column(name = "sigla", length = 10, unique = true)
    private String sigla;

    @Column(name = "DESCRICAO", length = 500)
    private String descricao;

    @Column(name = "CHAVE", length = 500, unique = true)
    private String chave;

    @Override
    public String toString() {
        // Joins abbreviation and description with a hyphen, so sigla "KG" and descricao
        // "Quilograma" give "KG-Quilograma"; a null part prints as "null".
        return sigla + "-" + descricao;
    }

}
