/*
 * Maps one document row of DOCUMENTO_NFE through JPA, with header values as plain columns and
 * parties, states, activity code, operation nature and source statistics as many-to-one
 * references. Items and events are one-to-many inverse sides, whose foreign key is held by the
 * documentoNFe field of DocumentoNFeItem and EventoNFe. Items are saved and deleted along with the
 * document; events are not. Lombok generates all getters and setters.
 */
package com.fenrevio.smarttrib.core.model;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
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
import lombok.ToString;

/**
 * Lombok equals, hashCode and toString cover every field and the related entities, but not the
 * two lists, whose items and events point back to the document.
 */
@Entity
@Setter
@Getter
@EqualsAndHashCode
@ToString
@Table(name = "DOCUMENTO_NFE")
public class DocumentoNFe implements Serializable {

    /**
     * Null until the entity is persisted, when the provider draws a value from the
     * GEN_DOCUMENTO_NFE sequence.
     */
    @Id
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DOCUMENTO_NFE")
    @Column(name = "ID_DOCUMENTO_NFE")
    private Long identificador;

    /**
     * The unique flag goes into generated DDL, so a second document with the same key fails at
     * insert time, not in this class.
     */
    @Column(name = "CHAVE_NFE", unique = true)
    private String chaveNFe;

    @Column(name = "VERSAO_NFE")
    private Double versaoNFe;

    /**
     * TemporalType.DATE keeps only the calendar day, so any time of day set here is lost on save.
     */
    @Column(name = "DATA_EMISSAO")
    @Temporal(TemporalType.DATE)
    private Date dataEmissao;

    /**
     * These integer codes are stored exactly as set, with no range check in this class.
     */
    @Column(name = "TIPO_NF")
    private Integer tpNF;

    @Column(name = "FINALIDADE_NFE")
    private Integer finNFe;

    @Column(name = "INDICADOR_NF_FINAL")
    private Integer indFinal;

    @Column(name = "INDICADOR_IE_DEST")
    private Integer indIEDest;

    @Column(name = "TIPO_EMISSAO")
    private Integer tpEmis;

    @Column(name = "INDICADOR_PRESENCA")
    private Integer indPres;

    @ManyToOne
    @JoinColumn(name = "ID_TIPO_TRIB_EMISSOR", foreignKey = @ForeignKey(name = "FK_DOC_NFE_TP_TRIB_EMISS"))
    private TipoTributacaoEmpresa tipoTributacaoEmissor;

    @ManyToOne
    @JoinColumn(name = "ID_MODELO_DOCUMENTO", foreignKey = @ForeignKey(name = "FK_DOC_NFE_MOD_DOCUMENTO"))
    private ModeloDocumento modeloDocumento;

    /**
     * Same target type as the issuer's mapping but a separate join column, so issuer and recipient
     * can differ.
     */
    @ManyToOne
    @JoinColumn(name = "ID_TIPO_TRIB_DESTINATARIO", foreignKey = @ForeignKey(name = "FK_DOC_NFE_TP_TRIB_DEST"))
    private TipoTributacaoEmpresa tipoTributacaoDestinatario;

    @ManyToOne
    @JoinColumn(name = "ID_UF_EMISSOR", foreignKey = @ForeignKey(name = "FK_DOC_NFE_UF_EMISSOR"))
    private UnidadeFederativa ufEmissor;

    @ManyToOne
    @JoinColumn(name = "ID_UF_DESTINATARIO", foreignKey = @ForeignKey(name = "FK_DOC_NFE_UF_DESTINATARIO"))
    private UnidadeFederativa ufDestinatario;

    @ManyToOne
    @JoinColumn(name = "ID_EMISSOR", foreignKey = @ForeignKey(name = "FK_DOC_NFE_EMISSOR"))
    private Pessoa emissor;

    @ManyToOne
    @JoinColumn(name = "ID_DESTINATARIO", foreignKey = @ForeignKey(name = "FK_DOC_NFE_DESTINATARIO"))
    private Pessoa destinatario;

    @ManyToOne
    @JoinColumn(name = "ID_CNAE", foreignKey = @ForeignKey(name = "FK_DOC_NFE_CNAE"))
    private CNAE cnae;

    /**
     * With cascade ALL and orphanRemoval, taking an item out of this list deletes its row on
     * flush. The list starts empty, so add works on a new document.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "documentoNFe", cascade = {CascadeType.ALL}, orphanRemoval = true)
    private List<DocumentoNFeItem> itens = new LinkedList<>();

    @ManyToOne
    @JoinColumn(name = "ID_SOURCE_DATA_STATS", foreignKey = @ForeignKey(name = "FK_DOC_NFE_SOURCE_DT_STATS"))
    private SourceDataStats sourceDataStats;

    /**
     * No cascade and no initializer, so on a new unsaved document this list is null and events
     * must be saved on their own.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "documentoNFe")
    private List<EventoNFe> eventosNFe;

    @ManyToOne
    @JoinColumn(name = "ID_NATUREZA_OPERACAO", foreignKey = @ForeignKey(name = "FK_DOC_NFE_NAT_OPERACAO"))
    private NaturezaOperacao naturezaOperacao;

}
