/*
 * JPA entity for NATUREZA_OPERACAO rows, carrying a description, the ENTRADA_SAIDA integer, a
 * unique key and links to a ModeloDocumento and an emitting Pessoa. Lombok's generated equals,
 * hashCode and toString take in every field, including both linked entities. Each link uses a
 * named foreign key constraint.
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

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Entity
@Table(name = "NATUREZA_OPERACAO")
@Data
@EqualsAndHashCode()
@ToString
public class NaturezaOperacao implements Serializable {

    @Id
    @Column(name = "ID_NATUREZA_OPERACAO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NATUREZA_OPERACAO")
    private Long identificador;
    /**
     * No length is given, so the column size is the provider's default.
     */
    @Column(name = "DESCRICAO")
    private String descricao;
    /**
     * This is a boxed Integer, so it may be null. The program gives no meaning to any
     * particular value.
     */
    @Column(name = "ENTRADA_SAIDA")
    private Integer entSai;
    @ManyToOne
    @JoinColumn(name = "ID_MODELO_DOCUMENTO", foreignKey = @ForeignKey(name = "FK_NATUREZA_OPERACAO_MOD_DOC"))
    private ModeloDocumento modeloDocumento;
    /**
     * unique = true only shapes generated DDL. A duplicate chave is rejected by the database, at
     * flush or commit, only when the schema carries that constraint.
     */
    @Column(name = "CHAVE", length = 500, unique = true)
    private String chave;
    @ManyToOne
    @JoinColumn(name = "ID_EMISSOR", foreignKey = @ForeignKey(name = "FK_NATUREZA_OPERACAO_EMISSOR"))
    private Pessoa emissor;

}
