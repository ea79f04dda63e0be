/*
 * JPA entity for one row of NCM_POSICAO, sitting between an NCMCapitulo parent and its
 * NCMSubposicao children. Lombok generates accessors, equals, hashCode and toString from the
 * fields.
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
@Table(name = "NCM_POSICAO")
@Data
@EqualsAndHashCode()
public class NCMPosicao implements Serializable {

    /**
     * Filled by the provider from sequence GEN_NCM_POSICAO on persist, so it stays null on a new
     * unsaved instance. It is still part of equals and hashCode.
     */
    @Id
    @Column(name = "ID_NCM_POSICAO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NCM_POSICAO")
    private Long identificador;
    @Column(name = "CODIGO", length = 4)
    private String codigo;
    @Column(name = "DESCRICAO", length = 1000)
    private String descricao;
    @ManyToOne
    @JoinColumn(name = "ID_NCM_CAPITULO")
    private NCMCapitulo ncmCapitulo;
    /**
     * Excluded because NCMSubposicao's generated toString prints its ncmPosicao. That would print
     * this list again and recurse without end.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "ncmPosicao")
    private List<NCMSubposicao> subPosicoes;

}
