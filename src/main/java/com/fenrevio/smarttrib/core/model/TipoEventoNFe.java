/*
 * JPA entity for table TIPO_EVENTO_NFE that pairs a code of up to ten characters with a
 * description of up to 1000. @Data adds accessors, equals and hashCode.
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
@Table(name = "TIPO_EVENTO_NFE")
public class TipoEventoNFe implements Serializable {

    /**
     * Ids come from sequence GEN_TIPO_EVENTO_NFE via the generator named "sequence".
     */
    @Id
    @Column(name = "ID_TIPO_EVENTO_NFE")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_EVENTO_NFE")
    private Long identificador;
    @Column(name = "CODIGO", length = 10)
    private String codigo;
    @Column(name = "DESCRICAO", length = 1000)
    private String descricao;
}
