/*
 * Maps one row of EVENTO_NFE: a key string, a version number and four many-to-one links to the
 * issuing Pessoa, the SourceDataStats record, the TipoEventoNFe and the DocumentoNFe. Lombok's
 * @Data generates accessors plus equals, hashCode and toString over every field, including all
 * four associations.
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
@Table(name = "EVENTO_NFE")
public class EventoNFe implements Serializable {

    /**
     * The id is drawn from sequence GEN_EVENTO_NFE and stays null until the entity is persisted,
     * so equals and hashCode change value at that point.
     */
    @Id
    @Column(name = "ID_EVENTO_NFE")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_EVENTO_NFE")
    private Long identificador;
    @Column(name = "CHAVE_NFE")
    private String chaveNFe;
    @Column(name = "VERSAO_EVENTO")
    private Double versaoEvento;

    /**
     * Each of these join columns is the owning side, so setting the field is what writes the
     * foreign key.
     */
    @ManyToOne
    @JoinColumn(name = "ID_EMISSOR", foreignKey = @ForeignKey(name = "FK_EVENTO_NFE_EMISSOR"))
    private Pessoa emissor;
    @ManyToOne
    @JoinColumn(name = "ID_SOURCE_DATA_STATS", foreignKey = @ForeignKey(name = "FK_EVENTO_NFE_SOURCE_STAT"))
    private SourceDataStats sourceDataStats;
    @ManyToOne
    @JoinColumn(name = "ID_TIPO_EVENTO_NFE", foreignKey = @ForeignKey(name = "FK_EVENTO_NFE_TP_EVT"))
    private TipoEventoNFe tipoEventoNFe;

    @ManyToOne
    @JoinColumn(name = "ID_DOCUMENTO_NFE", foreignKey = @ForeignKey(name = "FK_EVENTO_NFE_DOC_NFE"))
    private DocumentoNFe documentoNFe;
}
