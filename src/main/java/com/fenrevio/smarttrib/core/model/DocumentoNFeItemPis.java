/*
 * Maps one row of DOCUMENTO_NFE_ITEM_PIS as a JPA entity. Each row has a sequence-generated key,
 * two Double rates that the constructor sets to zero, and an Integer type code that defaults to
 * the tipo of the ALIQUOTA_VALOR constant. It also has many-to-one links to an IncidenciaPisCofins
 * and an AssociacaoPis. Placing @Id on a field makes the provider use field access, so the
 * accessors serve application code. equals, hashCode and toString cover all six fields, key
 * included, in the same pattern as the ICMS ST item entity.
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

@Entity
@Table(name = "DOCUMENTO_NFE_ITEM_PIS")
public class DocumentoNFeItemPis implements Serializable {

    /**
     * Null until the GEN_DOCUMENTO_NFE_ITEM_PIS sequence supplies a value at persist. Since equals
     * and hashCode include it, an instance's hash differs before and after its first save.
     */
    @Id
    @Column(name = "ID_DOCUMENTO_NFE_ITEM_PIS")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DOCUMENTO_NFE_ITEM_PIS")
    private Long identificador;

    /**
     * Optional by JPA default, so this link and associacaoPis may be null on load. The value
     * methods below compare a null link as equal only to another null.
     */
    @ManyToOne
    @JoinColumn(name = "ID_INCIDENCIA_PIS", foreignKey = @ForeignKey(name = "FK_DOC_NFE_IT_PIS_INC"))
    private IncidenciaPisCofins incidenciaPisCofins;

    /**
     * Both rate columns are stored side by side. Nothing in this class ties either of them to the
     * current value of tpAliquotaVlrQtde.
     */
    @Column(name = "ALIQUOTA_PIS_VALOR")
    private Double aliquotaPisValor;

    @Column(name = "ALIQUOTA_PIS_QUANTIDADE")
    private Double aliquotaPisQuantidade;

    /**
     * The initializer runs on every construction, including when the provider instantiates an
     * entity before copying its columns in. A null TIPO_ALIQUOTA_VLR_QTDE column therefore still
     * loads as null rather than as this default.
     */
    @Column(name = "TIPO_ALIQUOTA_VLR_QTDE")
    private Integer tpAliquotaVlrQtde = ConstantsTipoAliVlrQtd.ALIQUOTA_VALOR.getTipo();

    @ManyToOne
    @JoinColumn(name = "ID_ASSOCIACAO_PIS", foreignKey = @ForeignKey(name = "FK_DOC_NFE_ASS_PIS"))
    private AssociacaoPis associacaoPis;

    /**
     * Only the two rates are zeroed here; the type code has already been set by its field
     * initializer, which runs before this body.
     */
    public DocumentoNFeItemPis() {
        this.aliquotaPisQuantidade = 0d;
        this.aliquotaPisValor = 0d;
    }

    public Long getIdentificador() {
        return identificador;
    }

    public IncidenciaPisCofins getIncidenciaPisCofins() {
        return incidenciaPisCofins;
    }

    public Double getAliquotaPisValor() {
        return aliquotaPisValor;
    }

    public Double getAliquotaPisQuantidade() {
        return aliquotaPisQuantidade;
    }

    public Integer getTpAliquotaVlrQtde() {
        return tpAliquotaVlrQtde;
    }

    public AssociacaoPis getAssociacaoPis() {
        return associacaoPis;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public void setIncidenciaPisCofins(IncidenciaPisCofins incidenciaPisCofins) {
        this.incidenciaPisCofins = incidenciaPisCofins;
    }

    public void setAliquotaPisValor(Double aliquotaPisValor) {
        this.aliquotaPisValor = aliquotaPisValor;
    }

    public void setAliquotaPisQuantidade(Double aliquotaPisQuantidade) {
        this.aliquotaPisQuantidade = aliquotaPisQuantidade;
    }

    public void setTpAliquotaVlrQtde(Integer tpAliquotaVlrQtde) {
        this.tpAliquotaVlrQtde = tpAliquotaVlrQtde;
    }

    public void setAssociacaoPis(AssociacaoPis associacaoPis) {
        this.associacaoPis = associacaoPis;
    }

    /**
     * Uses the same short-circuit scheme as the ICMS ST entity: a reference check, type and
     * canEqual checks, then the six fields, each null matching only null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DocumentoNFeItemPis)) return false;
        final DocumentoNFeItemPis other = (DocumentoNFeItemPis) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$identificador = this.getIdentificador();
        final Object other$identificador = other.getIdentificador();
        if (this$identificador == null ? other$identificador != null : !this$identificador.equals(other$identificador))
            return false;
        final Object this$aliquotaPisValor = this.getAliquotaPisValor();
        final Object other$aliquotaPisValor = other.getAliquotaPisValor();
        // Because Double.equals compares bits, a rate left at the constructor's 0.0 and one later
        // set to -0.0 compare unequal here.
        if (this$aliquotaPisValor == null ? other$aliquotaPisValor != null : !this$aliquotaPisValor.equals(other$aliquotaPisValor))
            return false;
        final Object this$aliquotaPisQuantidade = this.getAliquotaPisQuantidade();
        final Object other$aliquotaPisQuantidade = other.getAliquotaPisQuantidade();
        if (this$aliquotaPisQuantidade == null ? other$aliquotaPisQuantidade != null : !this$aliquotaPisQuantidade.equals(other$aliquotaPisQuantidade))
            return false;
        final Object this$tpAliquotaVlrQtde = this.getTpAliquotaVlrQtde();
        final Object other$tpAliquotaVlrQtde = other.getTpAliquotaVlrQtde();
        // Integer.equals compares numeric values, so two boxed type codes match even when they are
        // distinct objects outside the small-integer cache.
        if (this$tpAliquotaVlrQtde == null ? other$tpAliquotaVlrQtde != null : !this$tpAliquotaVlrQtde.equals(other$tpAliquotaVlrQtde))
            return false;
        final Object this$incidenciaPisCofins = this.getIncidenciaPisCofins();
        final Object other$incidenciaPisCofins = other.getIncidenciaPisCofins();
        if (this$incidenciaPisCofins == null ? other$incidenciaPisCofins != null : !this$incidenciaPisCofins.equals(other$incidenciaPisCofins))
            return false;
        final Object this$associacaoPis = this.getAssociacaoPis();
        final Object other$associacaoPis = other.getAssociacaoPis();
        if (this$associacaoPis == null ? other$associacaoPis != null : !this$associacaoPis.equals(other$associacaoPis))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof DocumentoNFeItemPis;
    }

    /**
     * Combines the same six fields as equals with multiplier 59 and 43 for null. For example, a
     * new instance gives 102 after the null key, 6018 after aliquotaPisValor at 0.0, and 355062
     * after aliquotaPisQuantidade at 0.0.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $identificador = this.getIdentificador();
        result = result * PRIME + ($identificador == null ? 43 : $identificador.hashCode());
        final Object $aliquotaPisValor = this.getAliquotaPisValor();
        result = result * PRIME + ($aliquotaPisValor == null ? 43 : $aliquotaPisValor.hashCode());
        final Object $aliquotaPisQuantidade = this.getAliquotaPisQuantidade();
        result = result * PRIME + ($aliquotaPisQuantidade == null ? 43 : $aliquotaPisQuantidade.hashCode());
        final Object $tpAliquotaVlrQtde = this.getTpAliquotaVlrQtde();
        result = result * PRIME + ($tpAliquotaVlrQtde == null ? 43 : $tpAliquotaVlrQtde.hashCode());
        final Object $incidenciaPisCofins = this.getIncidenciaPisCofins();
        result = result * PRIME + ($incidenciaPisCofins == null ? 43 : $incidenciaPisCofins.hashCode());
        final Object $associacaoPis = this.getAssociacaoPis();
        result = result * PRIME + ($associacaoPis == null ? 43 : $associacaoPis.hashCode());
        return result;
    }

    /**
     * Lists all six fields; the two linked entities are rendered through their own toString.
     */
    @Override
    public String toString() {
        return "DocumentoNFeItemPis(identificador=" + this.getIdentificador() + ", incidenciaPisCofins=" + this.getIncidenciaPisCofins() + ", aliquotaPisValor=" + this.getAliquotaPisValor() + ", aliquotaPisQuantidade=" + this.getAliquotaPisQuantidade() + ", tpAliquotaVlrQtde=" + this.getTpAliquotaVlrQtde() + ", associacaoPis=" + this.getAssociacaoPis() + ")";
    }
}
