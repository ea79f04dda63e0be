/*
 * JPA entity for NCM_SUBPOSICAO rows, each joined to one NCMPosicao through ID_NCM_POSICAO and
 * listing the NCMItem rows that reference it. Lombok derives accessors, equals, hashCode and
 * toString.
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

@Entity
@Table(name = "NCM_SUBPOSICAO")
@Data
@EqualsAndHashCode()
@ToString
public class NCMSubposicao implements Serializable {

    @Id
    @Column(name = "ID_NCM_SUBPOSICAO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NCM_SUBPOSICAO")
    private Long identificador;
    @Column(name = "CODIGO", length = 6)
    private String codigo;
    @Column(name = "DESCRICAO", length = 1000)
    private String descricao;
    /**
     * Included in toString. The printing stops there because NCMPosicao's toString leaves out its
     * subPosicoes list.
     */
    @ManyToOne
    @JoinColumn(name = "ID_NCM_POSICAO")
    private NCMPosicao ncmPosicao;
    /**
     * Inverse side, owned by NCMItem's ncmSubPosicao field. It is excluded from toString and
     * equality, so printing or comparing a subposition does not walk its items.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "ncmSubPosicao")
    private List<NCMItem> itens;

}
