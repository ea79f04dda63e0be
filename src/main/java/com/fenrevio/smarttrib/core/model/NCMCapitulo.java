/*
 * Maps a row of NCM_CAPITULO: a two-character code and a description, linked upward to an NCMSecao
 * and holding, as the inverse side, the NCMPosicao rows that name it through their ncmCapitulo
 * field. Lombok @Data supplies accessors, equals, hashCode and toString.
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

/**
 * The generated hashCode and toString leave out posicoes, since NCMPosicao points back here.
 */
@Data
@Entity
@Table(name = "NCM_CAPITULO")
public class NCMCapitulo implements Serializable {

    /**
     * Drawn from sequence GEN_NCM_CAPITULO on persist; null before that.
     */
    @Id
    @Column(name = "ID_NCM_CAPITULO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NCM_CAPITULO")
    private Long identificador;
    @Column(name = "CODIGO", length = 2)
    private String codigo;
    @Column(name = "DESCRICAO", length = 1000)
    private String descricao;
    /**
     * Owning link: ID_NCM_SECAO is written from this field.
     */
    @ManyToOne
    @JoinColumn(name = "ID_NCM_SECAO")
    private NCMSecao ncmSecao;
    /**
     * Inverse side only: adding an NCMPosicao here does not store anything, its ncmCapitulo must
     * be set instead; the list is null on a fresh instance.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "ncmCapitulo")
    private List<NCMPosicao> posicoes;

}
