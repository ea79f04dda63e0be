/*
 * JPA entity for table TIPO_TRIBUTACAO_EMPRESA with a generated id and a code of up to three
 * characters. @Data adds accessors, equals and hashCode.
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
@Table(name = "TIPO_TRIBUTACAO_EMPRESA")
public class TipoTributacaoEmpresa implements Serializable {

    /**
     * Ids come from sequence GEN_TIPO_TRIBUTACAO_EMPRESA.
     */
    @Id
    @Column(name = "ID_TIPO_TRIBUTACAO_EMPRESA")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_TRIBUTACAO_EMPRESA")
    private Long identificador;
    @Column(name = "CODIGO", length = 3)
    private String codigo;
}
