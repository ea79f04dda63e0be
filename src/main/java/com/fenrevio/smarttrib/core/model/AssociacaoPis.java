/*
 * Maps one ASSOCIACAO_PIS row as a JPA entity: a generated key, a many-to-one link to an
 * IncidenciaPisCofins row, an entry/exit code and a key string of up to 500 characters. Lombok
 * generates accessors, equals, hashCode and toString from all four fields, so two instances are
 * equal only when their identifiers also match.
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
@Table(name = "ASSOCIACAO_PIS")
@Data
@EqualsAndHashCode
@ToString
public class AssociacaoPis implements Serializable {

    /**
     * Stays null until the entity is persisted, when the value is drawn from the
     * GEN_ASSOCIACAO_PIS sequence.
     */
    @Id
    @Column(name = "ID_ASSOCIACAO_PIS")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ASSOCIACAO_PIS")
    private Long identificador;
    @ManyToOne
    @JoinColumn(name = "ID_INCIDENCIA_PIS_COFINS", foreignKey = @ForeignKey(name = "FK_ASSO_PIS_INC_PIS"))
    private IncidenciaPisCofins incidenciaPisCofins;
    @Column(name = "ENTRADA_SAIDA")
    private Integer entradaSaida;
    @Column(name = "CHAVE", length = 500)
    private String chave;

}
