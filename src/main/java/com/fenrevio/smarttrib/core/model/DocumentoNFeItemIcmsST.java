/*
 * Maps one row of DOCUMENTO_NFE_ITEM_ICMSST as a JPA entity. Each row has a sequence-generated
 * key, four Double rates that start at zero, and five many-to-one links to lookup entities, each
 * joined through its own foreign-key column. Because @Id sits on a field, the persistence provider
 * reads and writes the fields directly, and the getters and setters serve application code only.
 * equals, hashCode and toString all walk the same full set of fields, key included. Two instances
 * are equal only when every column and every linked entity compares equal.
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

@Entity
@Table(name = "DOCUMENTO_NFE_ITEM_ICMSST")
public class DocumentoNFeItemIcmsST implements Serializable {

    /**
     * Stays null until the provider takes a value from the GEN_DOCUMENTO_NFE_ITEM_ICMSST sequence
     * when the entity is persisted. Because equals and hashCode read this key, an instance's hash
     * changes at that moment. An instance placed in a HashSet or used as a HashMap key before its
     * first save will not be found there afterwards.
     */
    @Id
    @Column(name = "ID_DOCUMENTO_NFE_ITEM_ICMSST")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DOCUMENTO_NFE_ITEM_ICMSST")
    private Long identificador;

    /**
     * JPA treats a many-to-one as optional by default, so this reference and the other four may be
     * null. equals, hashCode and toString handle a null link.
     */
    @ManyToOne
    @JoinColumn(name = "ID_INCIDENCIA_IPI", foreignKey = @ForeignKey(name = "FK_DOC_NFE_ITEM_ICMSST_INC"))
    private IncidenciaIcms incidenciaIcms;

    /**
     * The four rates are boxed Doubles. The constructor seeds them with 0d, but a setter call or a
     * null column on load can still leave any of them null, and the methods below allow for that.
     */
    @Column(name = "ALIQUOTA_ICMS_ST")
    private Double aliqIcmsST;

    @Column(name = "PERC_RED_BC_ST")
    private Double percRedBCST;

    @Column(name = "PERC_RED_BC")
    private Double percRedBC;

    @Column(name = "PM_VAST")
    private Double pmVast;

    @ManyToOne
    @JoinColumn(name = "ID_MODALIDADE_BC_ICMSST", foreignKey = @ForeignKey(name = "FK_DOC_NFE_ITEM_ICMSST_MBC"))
    private ModalidadeBCIcmsST modalidadeBCIcmsST;

    @ManyToOne
    @JoinColumn(name = "ID_MOTIVO_DESO_ICMSST", foreignKey = @ForeignKey(name = "FK_DOC_NFE_ITEM_ICMSST_MD"))
    private MotivoDesoneracaoIcmsST motivoDesoneracaoIcmsST;

    @ManyToOne
    @JoinColumn(name = "ID_PROCEDENCIA_PRODUTO", foreignKey = @ForeignKey(name = "FK_DOC_NFE_ITEM_ICMSST_PROC"))
    private ProcedenciaProduto procedenciaProduto;

    /**
     * The foreign-key names in these joins only shape generated schema DDL; the mapping reads and
     * writes through the join column names.
     */
    @ManyToOne
    @JoinColumn(name = "ID_ASSOCIACAO_ICMS_ST", foreignKey = @ForeignKey(name = "FK_DOC_NFE_IT_ICMS_ASS_ICMSST"))
    private AssociacaoIcmsST associacaoIcmsST;

    /**
     * Zeroing the rates means a freshly built item returns 0.0 from the getters rather than null,
     * so unboxing them does not throw. An entity loaded from the database is also built through
     * this constructor, and its column values, nulls included, are then written over these zeros.
     */
    public DocumentoNFeItemIcmsST() {
        this.aliqIcmsST = 0d;
        this.percRedBCST = 0d;
        this.percRedBC = 0d;
        this.pmVast = 0d;
    }

    public Long getIdentificador() {
        return identificador;
    }

    public IncidenciaIcms getIncidenciaIcms() {
        return incidenciaIcms;
    }

    public Double getAliqIcmsST() {
        return aliqIcmsST;
    }

    public Double getPercRedBCST() {
        return percRedBCST;
    }

    public Double getPercRedBC() {
        return percRedBC;
    }

    public Double getPmVast() {
        return pmVast;
    }

    public ModalidadeBCIcmsST getModalidadeBCIcmsST() {
        return modalidadeBCIcmsST;
    }

    public MotivoDesoneracaoIcmsST getMotivoDesoneracaoIcmsST() {
        return motivoDesoneracaoIcmsST;
    }

    public ProcedenciaProduto getProcedenciaProduto() {
        return procedenciaProduto;
    }

    public AssociacaoIcmsST getAssociacaoIcmsST() {
        return associacaoIcmsST;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public void setIncidenciaIcms(IncidenciaIcms incidenciaIcms) {
        this.incidenciaIcms = incidenciaIcms;
    }

    public void setAliqIcmsST(Double aliqIcmsST) {
        this.aliqIcmsST = aliqIcmsST;
    }

    public void setPercRedBCST(Double percRedBCST) {
        this.percRedBCST = percRedBCST;
    }

    public void setPercRedBC(Double percRedBC) {
        this.percRedBC = percRedBC;
    }

    public void setPmVast(Double pmVast) {
        this.pmVast = pmVast;
    }

    public void setModalidadeBCIcmsST(ModalidadeBCIcmsST modalidadeBCIcmsST) {
        this.modalidadeBCIcmsST = modalidadeBCIcmsST;
    }

    public void setMotivoDesoneracaoIcmsST(MotivoDesoneracaoIcmsST motivoDesoneracaoIcmsST) {
        this.motivoDesoneracaoIcmsST = motivoDesoneracaoIcmsST;
    }

    public void setProcedenciaProduto(ProcedenciaProduto procedenciaProduto) {
        this.procedenciaProduto = procedenciaProduto;
    }

    public void setAssociacaoIcmsST(AssociacaoIcmsST associacaoIcmsST) {
        this.associacaoIcmsST = associacaoIcmsST;
    }

    /**
     * Checks fields in a fixed order and returns false at the first mismatch. Null on both sides
     * counts as a match; null on one side only counts as a difference.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DocumentoNFeItemIcmsST)) return false;
        final DocumentoNFeItemIcmsST other = (DocumentoNFeItemIcmsST) o;
        // The other object's canEqual is asked as well, which keeps the relation symmetric if a
        // subclass overrides canEqual to reject plain instances.
        if (!other.canEqual((Object) this)) return false;
        final Object this$identificador = this.getIdentificador();
        final Object other$identificador = other.getIdentificador();
        if (this$identificador == null ? other$identificador != null : !this$identificador.equals(other$identificador))
            return false;
        // Double.equals compares bit patterns, unlike ==. So 0.0 and -0.0 are unequal, while two
        // NaN values are equal.
        final Object this$aliqIcmsST = this.getAliqIcmsST();
        final Object other$aliqIcmsST = other.getAliqIcmsST();
        if (this$aliqIcmsST == null ? other$aliqIcmsST != null : !this$aliqIcmsST.equals(other$aliqIcmsST))
            return false;
        final Object this$percRedBCST = this.getPercRedBCST();
        final Object other$percRedBCST = other.getPercRedBCST();
        if (this$percRedBCST == null ? other$percRedBCST != null : !this$percRedBCST.equals(other$percRedBCST))
            return false;
        final Object this$percRedBC = this.getPercRedBC();
        final Object other$percRedBC = other.getPercRedBC();
        if (this$percRedBC == null ? other$percRedBC != null : !this$percRedBC.equals(other$percRedBC))
            return false;
        final Object this$pmVast = this.getPmVast();
        final Object other$pmVast = other.getPmVast();
        if (this$pmVast == null ? other$pmVast != null : !this$pmVast.equals(other$pmVast)) return false;
        // Linked entities are compared through their own equals, so the result for these five
        // fields depends on how those classes define equality.
        final Object this$incidenciaIcms = this.getIncidenciaIcms();
        final Object other$incidenciaIcms = other.getIncidenciaIcms();
        if (this$incidenciaIcms == null ? other$incidenciaIcms != null : !this$incidenciaIcms.equals(other$incidenciaIcms))
            return false;
        final Object this$modalidadeBCIcmsST = this.getModalidadeBCIcmsST();
        final Object other$modalidadeBCIcmsST = other.getModalidadeBCIcmsST();
        if (this$modalidadeBCIcmsST == null ? other$modalidadeBCIcmsST != null : !this$modalidadeBCIcmsST.equals(other$modalidadeBCIcmsST))
            return false;
        final Object this$motivoDesoneracaoIcmsST = this.getMotivoDesoneracaoIcmsST();
        final Object other$motivoDesoneracaoIcmsST = other.getMotivoDesoneracaoIcmsST();
        if (this$motivoDesoneracaoIcmsST == null ? other$motivoDesoneracaoIcmsST != null : !this$motivoDesoneracaoIcmsST.equals(other$motivoDesoneracaoIcmsST))
            return false;
        final Object this$procedenciaProduto = this.getProcedenciaProduto();
        final Object other$procedenciaProduto = other.getProcedenciaProduto();
        if (this$procedenciaProduto == null ? other$procedenciaProduto != null : !this$procedenciaProduto.equals(other$procedenciaProduto))
            return false;
        final Object this$associacaoIcmsST = this.getAssociacaoIcmsST();
        final Object other$associacaoIcmsST = other.getAssociacaoIcmsST();
        if (this$associacaoIcmsST == null ? other$associacaoIcmsST != null : !this$associacaoIcmsST.equals(other$associacaoIcmsST))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof DocumentoNFeItemIcmsST;
    }

    /**
     * Folds in the same ten fields as equals. Each step multiplies the running result by 59 and
     * adds the field's hash, or 43 for null, with int overflow wrapping silently. Objects that are
     * equal therefore always get equal hashes.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $identificador = this.getIdentificador();
        // On a new instance, a null key gives 1*59+43 = 102. aliqIcmsST at 0.0 then has hash 0,
        // giving 102*59+0 = 6018, and the remaining fields continue from there.
        result = result * PRIME + ($identificador == null ? 43 : $identificador.hashCode());
        final Object $aliqIcmsST = this.getAliqIcmsST();
        result = result * PRIME + ($aliqIcmsST == null ? 43 : $aliqIcmsST.hashCode());
        final Object $percRedBCST = this.getPercRedBCST();
        result = result * PRIME + ($percRedBCST == null ? 43 : $percRedBCST.hashCode());
        final Object $percRedBC = this.getPercRedBC();
        result = result * PRIME + ($percRedBC == null ? 43 : $percRedBC.hashCode());
        final Object $pmVast = this.getPmVast();
        result = result * PRIME + ($pmVast == null ? 43 : $pmVast.hashCode());
        final Object $incidenciaIcms = this.getIncidenciaIcms();
        result = result * PRIME + ($incidenciaIcms == null ? 43 : $incidenciaIcms.hashCode());
        final Object $modalidadeBCIcmsST = this.getModalidadeBCIcmsST();
        result = result * PRIME + ($modalidadeBCIcmsST == null ? 43 : $modalidadeBCIcmsST.hashCode());
        final Object $motivoDesoneracaoIcmsST = this.getMotivoDesoneracaoIcmsST();
        result = result * PRIME + ($motivoDesoneracaoIcmsST == null ? 43 : $motivoDesoneracaoIcmsST.hashCode());
        final Object $procedenciaProduto = this.getProcedenciaProduto();
        result = result * PRIME + ($procedenciaProduto == null ? 43 : $procedenciaProduto.hashCode());
        final Object $associacaoIcmsST = this.getAssociacaoIcmsST();
        result = result * PRIME + ($associacaoIcmsST == null ? 43 : $associacaoIcmsST.hashCode());
        return result;
    }

    /**
     * Prints every field in declaration order; linked entities appear through their own toString,
     * so this output and its cost depend on those classes.
     */
    @Override
    public String toString() {
        return "DocumentoNFeItemIcmsST(identificador=" + this.getIdentificador() + ", incidenciaIcms=" + this.getIncidenciaIcms() + ", aliqIcmsST=" + this.getAliqIcmsST() + ", percRedBCST=" + this.getPercRedBCST() + ", percRedBC=" + this.getPercRedBC() + ", pmVast=" + this.getPmVast() + ", modalidadeBCIcmsST=" + this.getModalidadeBCIcmsST() + ", motivoDesoneracaoIcmsST=" + this.getMotivoDesoneracaoIcmsST() + ", procedenciaProduto=" + this.getProcedenciaProduto() + ", associacaoIcmsST=" + this.getAssociacaoIcmsST() + ")";
    }
}
