/*
 * JPA entity holding the COFINS tax data of one NFe item, stored in DOCUMENTO_NFE_ITEM_COFINS and
 * reached from DocumentoNFeItem through a cascading link. It keeps an incidence reference, two
 * rates and a code for the rate type.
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

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "DOCUMENTO_NFE_ITEM_COFINS")
@Getter
@Setter
@EqualsAndHashCode()
@ToString()
public class DocumentoNFeItemCofins implements Serializable {

    /**
     * Keys come from their own sequence, GEN_DOC_NFE_IT_COFINS.
     */
    @Id
    @Column(name = "ID_DOC_NFE_IT_COFINS")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DOC_NFE_IT_COFINS")
    private Long identificador;

    /**
     * Not cascaded: the IncidenciaPisCofins row must already exist.
     */
    @ManyToOne()
    @JoinColumn(name = "ID_INCIDENCIA_COFINS", foreignKey = @ForeignKey(name = "FK_DOC_NFE_IT_COFINS_INC"))
    private IncidenciaPisCofins incidenciaPisCofins;

    @Column(name = "ALIQUOTA_COFINS_VALOR")
    private Double aliquotaCofinsValor;

    @Column(name = "ALIQUOTA_COFINS_QUANTIDADE")
    private Double aliquotaCofinsQuantidade;

    /**
     * The field initializer runs on every construction, so a new instance stores the
     * ALIQUOTA_VALOR type code unless a caller changes it.
     */
    @Column(name = "TIPO_ALIQUOTA_VLR_QTDE")
    private Integer tpAliquotaVlrQtde = ConstantsTipoAliVlrQtd.ALIQUOTA_VALOR.getTipo();

    @ManyToOne()
    @JoinColumn(name = "ID_ASSOCIACAO_COFINS", foreignKey = @ForeignKey(name = "FK_DOC_NFE_ASS_COFINS"))
    private AssociacaoCofins associacaoCofins;

    /**
     * Both rates start at 0.0 rather than null; when JPA loads a row, the column values then
     * overwrite these defaults, null included.
     */
    public DocumentoNFeItemCofins() {
        aliquotaCofinsValor = 0.0;
        aliquotaCofinsQuantidade = 0.0;
    }
}
