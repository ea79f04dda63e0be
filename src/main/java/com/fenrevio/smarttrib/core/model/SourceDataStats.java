/*
 * JPA entity holding counters for one processing run of a SourceData, identified by a key. It
 * records the documents found, processed and valid, plus start and end timestamps. It owns the
 * foreign key to SourceData and is the target of the DocumentoNFe list. Equality covers every
 * field except that list.
 */
package com.fenrevio.smarttrib.core.model;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "SOURCE_DATA_STATS")
@Getter
@Setter
@EqualsAndHashCode
public class SourceDataStats implements Serializable {

    @Id
    @Column(name = "ID_SOURCE_DATA_STATS")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_SOURCE_DATA_STATS")
    private Long identificador;

    /**
     * Owning side: setting this writes ID_SOURCE_DATA. The SourceData's list must be updated
     * separately to match in memory.
     */
    @ManyToOne
    @JoinColumn(name = "ID_SOURCE_DATA")
    private SourceData sourceData;

    @Column(name = "CHAVE")
    private String chave;

    @Column(name = "DESCRICAO")
    private String descricao;

    /**
     * Counters start at 0 so new instances can be incremented without null checks.
     */
    @Column(name = "NUMERO_DOCUMENTOS")
    private Integer numeroDocumentos = 0;

    @Column(name = "NUMERO_DOC_PROCESSADOS")
    private Integer numeroDocProcessados = 0;

    @Column(name = "NUMERO_DOC_VALIDOS")
    private Integer nrDocValidos = 0;

    /**
     * Excluded so that equals and hashCode never iterate the document list, which is lazily loaded
     * by default for OneToMany.
     */
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "sourceDataStats")
    private List<DocumentoNFe> documentosNFe = new LinkedList<>();

    /**
     * TIMESTAMP keeps both date and time of day.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATA_INICIO")
    private Date dataInicio;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATA_TERMINO")
    private Date dataTermino;

    @Override
    public String toString() {
        // Prints the parent through SourceData.toString and the key only.
        return "SourceDataStats{" +
                "sourceData=" + sourceData +
                ", chave='" + chave + '\'' +
                '}';
    }
}
