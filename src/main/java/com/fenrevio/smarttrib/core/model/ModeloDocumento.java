/*
 * JPA entity for the MODELO_DOCUMENTO table, one code of up to 5 characters per row, keyed by a
 * Long id.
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
@Table(name = "MODELO_DOCUMENTO")
public class ModeloDocumento implements Serializable {

    /**
     * The id comes from the GEN_MODELO_DOCUMENTO sequence and is null on a new object until it is
     * persisted.
     */
    @Id
    @Column(name = "ID_MODELO_DOCUMENTO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_MODELO_DOCUMENTO")
    private Long identificador;
    @Column(name = "CODIGO", length = 5)
    private String codigo;
}
