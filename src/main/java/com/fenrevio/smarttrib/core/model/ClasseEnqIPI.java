/*
 * JPA entity for the CLASSE_ENQ_IPI table, one code of up to 5 characters per row, keyed by a Long
 * id.
 */
package com.fenrevio.smarttrib.core.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;

@Data
@Entity
@Table(name = "CLASSE_ENQ_IPI")
public class ClasseEnqIPI implements Serializable {

    /**
     * The id comes from the GEN_CLASSE_ENQ_IPI sequence and is null on a new object until it is
     * persisted.
     */
    @Id
    @Column(name = "ID_CLASSE_ENQ_IPI")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CLASSE_ENQ_IPI")
    private Long identificador;
    @Column(name = "CODIGO", length = 5)
    private String codigo;
}
