/*
 * Maps a row of NCM: a code of up to twelve characters, a description and a link to the NCMItem
 * whose itens list is mapped back onto this entity's ncmItem field.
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

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * The generated equals and hashCode include ncmItem; they stop there because NCMItem leaves its
 * itens list out of its own.
 */
@Getter
@Setter
@EqualsAndHashCode
@Entity
@Table(name = "NCM")
public class NCM implements Serializable {

    @Id
    @Column(name = "ID_NCM")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NCM")
    private Long identificador;
    @Column(name = "CODIGO", length = 12)
    private String codigo;
    @Column(name = "DESCRICAO", length = 1000)
    private String descricao;
    /**
     * This is the owning side of NCMItem.itens, so only this field decides the stored ID_NCM_ITEM
     * value.
     */
    @ManyToOne
    @JoinColumn(name = "ID_NCM_ITEM")
    private NCMItem ncmItem;

    /**
     * Same code-hyphen-description form as the other code tables, e.g. "0101-Sample".
     */
    @Override
    public String toString() {
        return codigo + "-" + descricao;
    }
}
