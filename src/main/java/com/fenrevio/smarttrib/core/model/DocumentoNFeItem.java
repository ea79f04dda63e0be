/*
 * JPA entity for one line item of an NFe document, stored in DOCUMENTO_NFE_ITEM. It links the item
 * to its parent DocumentoNFe, to reference records (product, NCM, CEST, CFOP) and to per-item tax
 * detail rows (IPI, PIS, COFINS, ICMS, ICMS ST) plus a tax association. Lombok generates
 * accessors, and equals, hashCode and toString over every field, so these calls also read the
 * associated entities.
 */
package com.fenrevio.smarttrib.core.model;

import java.io.Serializable;

import javax.persistence.CascadeType;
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
@Table(name = "DOCUMENTO_NFE_ITEM")
@Getter
@Setter
@EqualsAndHashCode()
@ToString()
public class DocumentoNFeItem implements Serializable {

    /**
     * The key comes from database sequence GEN_DOCUMENTO_NFE_ITEM through the generator named
     * "sequence".
     */
    @Id
    @Column(name = "ID_DOCUMENTO_NFE_ITEM")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DOCUMENTO_NFE_ITEM")
    private Long identificador;

    /**
     * No cascade here, so the Produto must already be persisted; saving the item writes only
     * ID_PRODUTO.
     */
    @ManyToOne()
    @JoinColumn(name = "ID_PRODUTO", foreignKey = @ForeignKey(name = "FK_DOC_NFE_IT_PROD"))
    private Produto produto;

    @ManyToOne()
    @JoinColumn(name = "ID_NCM", foreignKey = @ForeignKey(name = "FK_DOC_NFE_IT_NCM"))
    private NCM ncm;

    @ManyToOne()
    @JoinColumn(name = "ID_CEST", foreignKey = @ForeignKey(name = "FK_DOC_NFE_IT_CEST"))
    private CEST cest;

    @ManyToOne()
    @JoinColumn(name = "ID_CFOP", foreignKey = @ForeignKey(name = "FK_DOC_NFE_IT_CFOP"))
    private CFOP cfop;

    /**
     * The item owns the link to its document through column ID_DOCUMENTO_NFE, which is set from
     * this field.
     */
    @ManyToOne()
    @JoinColumn(name = "ID_DOCUMENTO_NFE", foreignKey = @ForeignKey(name = "FK_DOC_NFE_IT_DOC_NFE"))
    private DocumentoNFe documentoNFe;

    /**
     * CascadeType.ALL means persisting, merging or removing the item does the same to its IPI row,
     * so a new IPI object is saved along with the item.
     */
    @ManyToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_IPI", foreignKey = @ForeignKey(name = "FK_DOC_NFE_IT_IPI"))
    private DocumentoNFeItemIPI ipi;

    @ManyToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_PIS", foreignKey = @ForeignKey(name = "FK_DOC_NFE_IT_PIS"))
    private DocumentoNFeItemPis pis;

    @ManyToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_COFINS", foreignKey = @ForeignKey(name = "FK_DOC_NFE_IT_COFINS"))
    private DocumentoNFeItemCofins cofins;

    @ManyToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ICMS", foreignKey = @ForeignKey(name = "FK_DOC_NFE_IT_ICMS"))
    private DocumentoNFeItemIcms icms;

    @ManyToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ICMSST", foreignKey = @ForeignKey(name = "FK_DOC_NFE_IT_ICMSST"))
    private DocumentoNFeItemIcmsST icmsST;

    /**
     * Cascades like the tax detail rows above, so removing the item also removes this association
     * row.
     */
    @ManyToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ASSOCIACAO_TRIBUTARIA", foreignKey = @ForeignKey(name = "FK_DOC_NFE_IT_ASS_TRIB"))
    private AssociacaoTributaria associacaoTributaria;

}
