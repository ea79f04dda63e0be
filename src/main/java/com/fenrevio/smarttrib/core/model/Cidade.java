/*
 * Maps a row of the CIDADE table to a JPA entity holding a name, a seven-character IBGE code and a
 * link to a federative unit; Lombok's @Data supplies accessors, equals and hashCode.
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

@Entity
@Table(name = "CIDADE")
@Data
public class Cidade implements Serializable {

    @Id
    @Column(name = "ID_CIDADE")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CIDADE")
    private Long identificador;
    @Column(name = "NOME", length = 500)
    private String nome;
    @Column(name = "CODIGO_IBGE", length = 7)
    private String codigoIBGE;
    /**
     * Many cities may point to one federative unit, stored in ID_UNIDADE_FEDERATIVA under
     * constraint FK_CIDADE_UF.
     */
    @ManyToOne
    @JoinColumn(name = "ID_UNIDADE_FEDERATIVA", foreignKey = @ForeignKey(name = "FK_CIDADE_UF"))
    private UnidadeFederativa unidadeFederativa;

    /**
     * Shows only the name, so a city without one prints as null.
     */
    @Override
    public String toString() {
        return nome;
    }
}
