/*
 * Maps UNIDADE_MEDIDA_CONVERSAO rows to a JPA entity that ties one Produto to one UnidadeMedida
 * with a conversion factor and a barcode. Because both links are many-to-one, a product can have
 * several such rows, one per unit.
 */
package com.fenrevio.smarttrib.core.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "UNIDADE_MEDIDA_CONVERSAO")
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class UnidadeMedidaConversao implements Serializable {

    @Id
    @Column(name = "ID_UNIDADE_MEDIDA_CONVERSAO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_UNIDADE_MEDIDA_CONVERSAO")
    private Long identificador;

    @ManyToOne
    @JoinColumn(name = "ID_UNIDADE_MEDIDA")
    private UnidadeMedida unidadeMedida;

    @ManyToOne
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;

    /**
     * Defaults to 0.0 for instances built in code, so a factor left unset reads as zero, not null.
     */
    @Column(name = "FATOR_CONVERSAO")
    private Double fatorConversao = 0.0;

    @Column(name = "COD_BARRAS")
    private String codBarras;

}
