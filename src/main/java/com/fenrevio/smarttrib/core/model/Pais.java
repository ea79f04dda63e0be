/*
 * JPA entity for the PAIS table, holding a name and an IBGE code of up to five characters.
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
import lombok.EqualsAndHashCode;

@Entity
@Table(name = "PAIS")
@Data
@EqualsAndHashCode
public class Pais implements Serializable {

    /**
     * Generated from sequence GEN_PAIS on persist.
     */
    @Id
    @Column(name = "ID_PAIS")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_PAIS")
    private Long identificador;
    @Column(name = "NOME", length = 500)
    private String nome;
    @Column(name = "CODIGO_IBGE", length = 5)
    private String codigoIBGE;

    /**
     * Returns only nome, so a Pais with nome "X" prints as "X". With a null nome it returns null
     * rather than a string.
     */
    @Override
    public String toString() {
        return nome;
    }
}
