/*
 * JPA entity for table ASSOCIACAO_IPI that ties one IncidenciaIPI row to a key string and an
 * integer ENTRADA_SAIDA value. Lombok @Data generates the accessors, equals, hashCode and
 * toString.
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
@Table(name = "ASSOCIACAO_IPI")
public class AssociacaoIpi implements Serializable {

    /**
     * The key value comes from the sequence GEN_ASSOCIACAO_IPI via the generator named "sequence".
     */
    @Id
    @Column(name = "ID_ASSOCIACAO_IPI")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ASSOCIACAO_IPI")
    private Long identificador;

    /**
     * Many associations can point to the same IPI incidence.
     */
    @ManyToOne
    @JoinColumn(name = "ID_INCIDENCIA_IPI",
            foreignKey = @ForeignKey(name = "FK_ASSO_IPI_INC_IPI")
    )
    private IncidenciaIPI incidenciaIPI;

    @Column(name = "CHAVE", length = 500)
    private String chave;

    @Column(name = "ENTRADA_SAIDA", length = 500)
    private Integer entradaSaida;

}
