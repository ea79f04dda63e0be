/*
 * JPA entity for the PRODUTO table, linking a product to its units of measure, NCM and CEST and
 * owning its list of unit conversions. Lombok @Data generates accessors, equals, hashCode and
 * toString, except where fields are excluded.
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

@Data
@Entity
@Table(name = "PRODUTO")
public class Produto implements Serializable {

    /**
     * The key comes from the database sequence GEN_PRODUTO.
     */
    @Id
    @Column(name = "ID_PRODUTO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_PRODUTO")
    private Long identificador;
    @Column(name = "DESCRICAO")
    private String descricao;
    /**
     * This and unidadeMedidaTrib are two independent foreign keys to UnidadeMedida, so both may
     * point to the same row or to different rows.
     */
    @ManyToOne
    @JoinColumn(name = "ID_UNIDADE_MEDIDA", foreignKey = @ForeignKey(name = "FK_PRODUTO_UNIDADE_MEDIDA"))
    private UnidadeMedida unidadeMedida;
    @ManyToOne
    @JoinColumn(name = "ID_UNIDADE_MEDIDA_TRIB", foreignKey = @ForeignKey(name = "FK_PRODUTO_UNIDADE_M_TRIB"))
    private UnidadeMedida unidadeMedidaTrib;
    @Column(name = "CEAN")
    private String cean;
    /**
     * The database rejects a second product with the same chaveProduto.
     */
    @Column(name = "CHAVE_PRODUTO", unique = true)
    private String chaveProduto;
    @Column(name = "CODIGO_PRODUTO")
    private String codigoProduto;
    @ManyToOne
    @JoinColumn(name = "ID_NCM", foreignKey = @ForeignKey(name = "FK_PRODUTO_NCM"))
    private NCM ncm;
    @ManyToOne
    @JoinColumn(name = "ID_CEST", foreignKey = @ForeignKey(name = "FK_PRODUTO_CEST"))
    private CEST cest;
    /**
     * Only new instances start at 0.0; a row whose column is null loads as null.
     */
    @Column(name = "ALIQUOTA_ICMS_INTERNA")
    private Double aliquotaIcmsInterna = 0.0;

    /**
     * UnidadeMedidaConversao.produto owns this relation, so each conversion added here needs its
     * produto set for the foreign key to be written. Conversions dropped from the list are
     * deleted. The list is left out of toString, equals and hashCode, so they do not walk the
     * collection.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<UnidadeMedidaConversao> conversoes = new LinkedList<>();

}
