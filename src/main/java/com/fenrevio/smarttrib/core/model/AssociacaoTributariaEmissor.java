/*
 * Maps one ASSOCIACAO_TRIB_EMISSOR row, a join that links one AssociacaoTributaria to one Pessoa
 * acting as issuer. The generated equals, hashCode and toString include both references.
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
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Entity
@Table(name = "ASSOCIACAO_TRIB_EMISSOR")
@Data
@EqualsAndHashCode
@ToString
public class AssociacaoTributariaEmissor implements Serializable {

    @Id
    @Column(name = "ID_ASSOCIACAO_TRIB_EMISSOR")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ASSOCIACAO_TRIB_EMISSOR")
    private Long identificador;

    @ManyToOne
    @JoinColumn(name = "ID_EMISSOR", foreignKey = @ForeignKey(name = "FK_ASSO_TRIB_EMI_PESSOA"))
    private Pessoa emissor;

    /**
     * Owning side of the parent's emissores collection: set it to the parent whenever this row is
     * added there. Including it in this entity's generated methods does not recurse, because the
     * parent excludes that list from its own.
     */
    @ManyToOne
    @JoinColumn(name = "ID_ASSOCIACAO_TRIBUTARIA", foreignKey = @ForeignKey(name = "FK_ASSO_TRIB_EMI_TRIB"))
    private AssociacaoTributaria associacaoTributaria;
}
