/*
 * JPA entity for table OBSERVACAO holding a note with a code, a description and a key. Each note
 * may be tied to one Pessoa through ID_PESSOA. Lombok @Data supplies the accessors, equals and
 * hashCode.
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

@Data
@Entity
@Table(name = "OBSERVACAO")
public class Observacao implements Serializable {

    @Id
    @Column(name = "ID_OBSERVACAO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_OBSERVACAO")
    private Long identificador;
    @Column(name = "CODIGO", length = 60)
    private String codigo;
    @Column(name = "DESCRICAO", length = 1000)
    private String descricao;
    @Column(name = "CHAVE", length = 250)
    private String chave;
    /**
     * Many notes can point at the same Pessoa, linked by the foreign key FK_OBSERVACAO_PESSOA.
     */
    @ManyToOne
    @JoinColumn(name = "ID_PESSOA", foreignKey = @ForeignKey(name = "FK_OBSERVACAO_PESSOA"))
    private Pessoa pessoa;
}
