/*
 * JPA entity for table ASSOCIACAO_COFINS that ties one IncidenciaPisCofins row to a key string of
 * up to 500 characters and an integer ENTRADA_SAIDA value. Lombok @Data generates the getters,
 * setters, equals, hashCode and toString.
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
@Table(name = "ASSOCIACAO_COFINS")
public class AssociacaoCofins implements Serializable {

    /**
     * The primary key is drawn from the database sequence GEN_ASSOCIACAO_COFINS through the
     * generator named "sequence".
     */
    @Id
    @Column(name = "ID_ASSOCIACAO_COFINS")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ASSOCIACAO_COFINS")
    private Long identificador;

    /**
     * Many associations can share one incidence row.
     */
    @ManyToOne
    @JoinColumn(name = "ID_INCIDENCIA_PIS_COFINS",
            foreignKey = @ForeignKey(name = "FK_ASSO_COFINS_INC_COFINS")
    )
    private IncidenciaPisCofins incidenciaPisCofins;

    @Column(name = "CHAVE", length = 500)
    private String chave;

    @Column(name = "ENTRADA_SAIDA")
    private Integer entradaSaida;

}
