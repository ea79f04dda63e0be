/*
 * JPA entity for the DIVISAO_CNAE table, one code of up to 7 characters per row, keyed by a Long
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
@Table(name = "DIVISAO_CNAE")
public class DivisaoCNAE implements Serializable {

    /**
     * The id comes from the GEN_DIVISAO_CNAE sequence and is null on a new object until it is
     * persisted.
     */
    @Id
    @Column(name = "ID_DIVISAO_CNAE")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DIVISAO_CNAE")
    private Long identificador;
    @Column(name = "CODIGO", length = 7)
    private String codigo;
}
