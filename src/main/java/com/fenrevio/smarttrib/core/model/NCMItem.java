/*
 * Maps a row of NCM_ITEM: a code of up to seven characters and a description, placed under an
 * NCMSubposicao, with the NCM rows that reference it exposed as the inverse list itens.
 */
package com.fenrevio.smarttrib.core.model;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@Entity
@Table(name = "NCM_ITEM")
public class NCMItem implements Serializable {

    @Id
    @Column(name = "ID_NCM_ITEM")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NCM_ITEM")
    private Long identificador;
    @Column(name = "CODIGO", length = 7)
    private String codigo;
    @Column(name = "DESCRICAO", length = 1000)
    private String descricao;
    /**
     * Any mappedBy pointing at this field must use the spelling ncmSubPosicao, not the column
     * name.
     */
    @ManyToOne
    @JoinColumn(name = "ID_NCM_SUBPOSICAO")
    private NCMSubposicao ncmSubPosicao;
    /**
     * Read-only for persistence: changes go through NCM.ncmItem, and leaving it out of equals and
     * hashCode keeps them from looping through NCM back here.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "ncmItem")
    private List<NCM> itens;

}
