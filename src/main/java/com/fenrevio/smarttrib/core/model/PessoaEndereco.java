/*
 * JPA entity for table PESSOA_ENDERECO describing one address: street, number, district and postal
 * code as text, plus many-to-one links to a Cidade and a UnidadeFederativa. @Data adds accessors,
 * equals and hashCode.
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

@Data
@Entity
@Table(name = "PESSOA_ENDERECO")
public class PessoaEndereco implements Serializable {

    /**
     * Ids are drawn from sequence GEN_PESSOA_ENDERECO.
     */
    @Id
    @Column(name = "ID_PESSOA_ENDERECO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_PESSOA_ENDERECO")
    private Long identificador;
    @Column(name = "LOGRADOURO", length = 255)
    private String logradouro;
    /**
     * The number is text of up to 60 characters, so values that are not purely numeric fit.
     */
    @Column(name = "NUMERO", length = 60)
    private String numero;
    @Column(name = "BAIRRO", length = 255)
    private String bairro;
    @Column(name = "CEP", length = 20)
    private String cep;
    /**
     * Cidade and UnidadeFederativa are linked separately, each through its own foreign key column,
     * ID_CIDADE and ID_UF.
     */
    @ManyToOne
    @JoinColumn(name = "ID_CIDADE", foreignKey = @ForeignKey(name = "FK_PESSOA_END_CIDADE"))
    private Cidade cidade;
    @ManyToOne
    @JoinColumn(name = "ID_UF", foreignKey = @ForeignKey(name = "FK_PESSOA_END_UF"))
    private UnidadeFederativa unidadeFederativa;
}
