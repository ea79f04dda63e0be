/*
 * Maps a row of INCIDENCIA_ICMS: a code of at most three characters, a description and a Short
 * stored in TIPO_INCIDENCIA_CRT_EMP. Lombok adds getters, setters, equals and hashCode over all
 * four fields.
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

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
@Entity
@Table(name = "INCIDENCIA_ICMS")
public class IncidenciaIcms implements Serializable {

    /**
     * Generated from GEN_INCIDENCIA_ICMS on persist; since the id is part of equals, a saved copy
     * no longer equals its unsaved twin.
     */
    @Id
    @Column(name = "ID_INCIDENCIA_ICMS")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_INCIDENCIA_ICMS")
    private Long identificador;
    @Column(name = "CODIGO", length = 3)
    private String codigo;
    @Column(name = "DESCRICAO", length = 1000)
    private String descricao;
    @Column(name = "TIPO_INCIDENCIA_CRT_EMP")
    private Short tipoIncidenciaCRTEmp;

    /**
     * Code "101" with description "Sample" gives "101-Sample"; a null field prints as "null".
     */
    @Override
    public String toString() {
        return codigo + "-" + descricao;
    }

}
