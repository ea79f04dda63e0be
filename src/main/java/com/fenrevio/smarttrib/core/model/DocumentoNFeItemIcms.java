/*
 * JPA entity for the ICMS data of a DocumentoNFe item, mapped to table DOCUMENTO_NFE_ITEM_ICMS. It
 * joins by foreign key to IncidenciaIcms, ProcedenciaProduto, ModalidadeBCIcms,
 * MotivoDesoneracaoIcms and AssociacaoIcms rows, and it stores the aliqIcms and percRedBC numbers.
 * Lombok's @Data generates getters, setters, equals, hashCode and toString over every field.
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

@Entity
@Table(name = "DOCUMENTO_NFE_ITEM_ICMS")
@Data
public class DocumentoNFeItemIcms implements Serializable{

    /**
     * Filled from sequence GEN_DOCUMENTO_NFE_IT_ICMS when the entity is persisted; stays null
     * until then.
     */
    @Id
    @Column(name = "ID_DOCUMENTO_NFE_IT_ICMS")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DOCUMENTO_NFE_IT_ICMS")
    private Long identificador;

    @ManyToOne
    @JoinColumn(name = "ID_INCIDENCIA_ICMS", foreignKey = @ForeignKey(name = "FK_DOC_NFE_IT_ICMS_INC"))
    private IncidenciaIcms incidenciaIcms;

    @ManyToOne
    @JoinColumn(name = "ID_PROCEDENCIA_PROD", foreignKey = @ForeignKey(name = "FK_DOC_NFE_IT_ICMS_PROC"))
    private ProcedenciaProduto procedenciaProduto;

    @ManyToOne
    @JoinColumn(name = "ID_MODALIDADE_BC_ICMS", foreignKey = @ForeignKey(name = "FK_DOC_NFE_IT_ICMS_MBC"))
    private ModalidadeBCIcms modalidadeBCIcms;

    @ManyToOne
    @JoinColumn(name = "ID_MOTIVO_DESO_ICMS", foreignKey = @ForeignKey(name = "FK_DOC_NFE_IT_ICMS_MD"))
    private MotivoDesoneracaoIcms motivoDesoneracaoIcms;

    @Column(name = "ALIQ_ICMS")
    private Double aliqIcms;

    /**
     * The field name percRedBC differs from its column PERC_REB_BC. It starts at 0.0 through this
     * initializer.
     */
    @Column(name = "PERC_REB_BC")
    private Double percRedBC = 0.0;

    @ManyToOne
    @JoinColumn(name = "ID_ASSOCIACAO_ICMS", foreignKey = @ForeignKey(name = "FK_DOC_NFE_IT_ICMS_ASS_ICMS"))
    private AssociacaoIcms associacaoIcms;

    /**
     * Only aliqIcms is defaulted here because percRedBC already gets 0.0 from its initializer, so
     * neither number is null on a fresh instance.
     */
    public DocumentoNFeItemIcms() {
        this.aliqIcms = 0.0;
    }
}
