/*
 * JPA entity for the IPI data of a DocumentoNFe item, mapped to table DOCUMENTO_NFE_ITEM_IPI.
 * Lombok's @Data generates getters, setters, equals, hashCode and toString over all fields. The
 * three @ManyToOne fields join to IncidenciaIPI, ClasseEnqIPI and AssociacaoIpi rows by foreign
 * key, and a new instance starts with zero rates and the ALIQUOTA_VALOR type code.
 */
package com.fenrevio.smarttrib.core.model;

import com.fenrevio.smarttrib.core.constants.ConstantsTipoAliVlrQtd;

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
@Table(name = "DOCUMENTO_NFE_ITEM_IPI")
@Data
public class DocumentoNFeItemIPI implements Serializable {

    /**
     * The JPA provider fills this key from sequence GEN_DOCUMENTO_NFE_ITEM_IPI when the entity is
     * persisted, so it is null on an unsaved instance.
     */
    @Id
    @Column(name = "ID_DOCUMENTO_NFE_ITEM_IPI")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DOCUMENTO_NFE_ITEM_IPI")
    private Long identificador;

    @ManyToOne
    @JoinColumn(name = "ID_INCIDENCIA_IPI", foreignKey = @ForeignKey(name = "FK_DOC_NFE_ITEM_IPI_INC"))
    private IncidenciaIPI incidenciaIPI;

    @Column(name = "ALIQUOTA_IPI_VALOR")
    private Double aliquotaIPIValor;

    /**
     * Set to 0.0 by the field initializer rather than the constructor; a loaded entity gets the
     * stored column value afterwards.
     */
    @Column(name = "ALIQUOTA_IPI_QUANTIDADE")
    private Double aliquotaIPIQuantidade = 0.0;

    @Column(name = "TIPO_ALIQUOTA_VLR_QTDE")
    private Integer tpAliquotaVlrQtde;

    @ManyToOne
    @JoinColumn(name = "ID_CLASSE_ENQ_IPI", foreignKey = @ForeignKey(name = "FK_DOC_NFE_ITEM_IPI_CL"))
    private ClasseEnqIPI classeEnqIPI;

    @ManyToOne
    @JoinColumn(name = "ID_ASSOCIACAO_IPI", foreignKey = @ForeignKey(name = "FK_DOC_NFE_ASS_IPI"))
    private AssociacaoIpi associacaoIpi;

    /**
     * Gives aliquotaIPIValor 0.0 and tpAliquotaVlrQtde the integer from
     * ConstantsTipoAliVlrQtd.ALIQUOTA_VALOR.getTipo(), so a new item has a non-null rate type
     * until a caller changes it.
     */
    public DocumentoNFeItemIPI() {
        this.aliquotaIPIValor = 0.0;
        this.tpAliquotaVlrQtde = ConstantsTipoAliVlrQtd.ALIQUOTA_VALOR.getTipo();
    }
}
