/*
 * JPA entity for the INCIDENCIA_PIS_COFINS table: a code of up to 3 characters and a description
 * of up to 1000, keyed by a Long id.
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
@Table(name = "INCIDENCIA_PIS_COFINS")
public class IncidenciaPisCofins implements Serializable {

    /**
     * The id comes from the GEN_INCIDENCIA_PIS_COFINS sequence and is null on a new object until
     * it is persisted.
     */
    @Id
    @Column(name = "ID_INCIDENCIA_PIS_COFINS")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_INCIDENCIA_PIS_COFINS")
    private Long identificador;
    @Column(name = "CODIGO", length = 3)
    private String codigo;
    @Column(name = "DESCRICAO", length = 1000)
    private String descricao;
}
