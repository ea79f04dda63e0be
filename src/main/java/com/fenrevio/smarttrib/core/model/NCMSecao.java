/*
 * Maps the NCM_SECAO table to an entity holding a code, a description and the chapters that point
 * back to it.
 */
package com.fenrevio.smarttrib.core.model;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Persisted in NCM_SECAO. This is the top of the NCM hierarchy: NCMCapitulo rows reference it
 * through their ncmSecao field.
 */
@Entity
@Table(name = "NCM_SECAO")
@Data
@EqualsAndHashCode()
public class NCMSecao implements Serializable {

    @Id
    @Column(name = "ID_NCM_SECAO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NCM_SECAO")
    private Long identificador;
    @Column(name = "CODIGO", length = 12)
    private String codigo;
    @Column(name = "DESCRICAO", length = 1000)
    private String descricao;
    /**
     * Owned by NCMCapitulo.ncmSecao, so changing this list alone writes nothing to the database.
     * It is left out of equals and hashCode, which compare only identificador, codigo and
     * descricao.
     */
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "ncmSecao")
    private List<NCMCapitulo> capitulos;

    /**
     * Replaces Lombok's toString so the capitulos list is never printed. For example, codigo "A"
     * with descricao "B" gives "A-B", and null fields print as "null".
     */
    @Override
    public String toString() {
        return codigo + "-" + descricao;
    }
}
