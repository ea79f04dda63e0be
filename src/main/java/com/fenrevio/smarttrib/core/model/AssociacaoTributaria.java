/*
 * Maps one ASSOCIACAO_TRIBUTARIA row, which ties together per-tax associations (PIS, COFINS, IPI,
 * ICMS, ICMS ST), a key string, an entry/exit code and a CFOP value. It also owns five child
 * collections of AssociacaoTributariaNatOP, AssociacaoTributariaUF, AssociacaoTributariaNCM,
 * AssociacaoTributariaProduto and AssociacaoTributariaEmissor rows. Each child row holds the
 * foreign key back to this entity, and every persistence operation cascades from here to the
 * children.
 */
package com.fenrevio.smarttrib.core.model;

import java.io.Serializable;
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

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Entity
@Table(name = "ASSOCIACAO_TRIBUTARIA")
@Data
@ToString
@EqualsAndHashCode
public class AssociacaoTributaria implements Serializable {

    @Id
    @Column(name = "ID_ASSOCIACAO_TRIBUTARIA")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ASSOCIACAO_TRIBUTARIA")
    private Long identificador;

    /**
     * Each of these five many-to-one links is optional in the mapping, and many rows may point to
     * the same referenced association.
     */
    @ManyToOne
    @JoinColumn(name = "ID_ASSOCIACAO_PIS", foreignKey = @ForeignKey(name = "FK_ASSO_TRIB_ASS_PIS"))
    private AssociacaoPis associacaoPis;

    @ManyToOne
    @JoinColumn(name = "ID_ASSOCIACAO_COFINS", foreignKey = @ForeignKey(name = "FK_ASSO_TRIB_ASS_COFINS"))
    private AssociacaoCofins associacaoCofins;

    @ManyToOne
    @JoinColumn(name = "ID_ASSOCIACAO_IPI", foreignKey = @ForeignKey(name = "FK_ASSO_TRIB_ASS_IPI"))
    private AssociacaoIpi associacaoIpi;

    @ManyToOne
    @JoinColumn(name = "ID_ASSOCIACAO_ICMS", foreignKey = @ForeignKey(name = "FK_ASSO_TRIB_ASS_ICMS"))
    private AssociacaoIcms associacaoIcms;

    @ManyToOne
    @JoinColumn(name = "ID_ASSOCIACAO_ICMS_ST", foreignKey = @ForeignKey(name = "FK_ASSO_TRIB_ASS_ICMSST"))
    private AssociacaoIcmsST associacaoIcmsST;

    @Column(name = "CHAVE", length = 500)
    private String chave;
    @Column(name = "ENTRADA_SAIDA")
    private Integer entradaSaida;
    /**
     * Because of mappedBy, the child's associacaoTributaria field owns the join, so an element
     * added here is linked only if that field also points to this instance. With orphanRemoval, a
     * child taken out of the list is deleted. The collections are left out of toString, equals and
     * hashCode so those methods neither load the children nor loop back through them.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "associacaoTributaria", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AssociacaoTributariaNatOP> naturezasOperacao = new LinkedList<>();
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "associacaoTributaria", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AssociacaoTributariaUF> unidadesFederativas = new LinkedList<>();
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "associacaoTributaria", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AssociacaoTributariaNCM> ncms = new LinkedList<>();
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "associacaoTributaria", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AssociacaoTributariaProduto> produtos = new LinkedList<>();
    /**
     * Unlike the other four collections this one has no initializer, so on a newly constructed
     * instance it is null until a list is set.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "associacaoTributaria", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AssociacaoTributariaEmissor> emissores;

    @Column(name = "CFOP_OPERACAO", length = 50)
    private String cfopOperacao;

}
