/*
 * JPA entity for the PESSOA table, holding a party's names, registration numbers and phone, linked
 * to one address and one CNAE. Lombok @Data generates the accessors, equals, hashCode and toString
 * from every field.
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

import lombok.Data;

@Data
@Entity
@Table(name = "PESSOA")
public class Pessoa implements Serializable {

    /**
     * The key comes from the database sequence GEN_PESSOA through the generator named "sequence".
     */
    @Id
    @Column(name = "ID_PESSOA")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_PESSOA")
    private Long identificador;
    @Column(name = "NOME", length = 255)
    private String nome;
    @Column(name = "NOME_FANTASIA", length = 255)
    private String nomeFantasia;
    @Column(name = "CNPJ", length = 20)
    private String cnpj;
    /**
     * The unique constraint makes the database reject a second row with the same chave.
     */
    @Column(name = "CHAVE", length = 250, unique = true)
    private String chave;
    @Column(name = "INSCRICAO_ESTADUAL", length = 20)
    private String inscricaoEstadual;
    @Column(name = "INSCRICAAO_ESTADUAL_ST", length = 20)
    private String inscricaoEstadualSt;
    @Column(name = "INSCRICAO_MUNICIPAL", length = 20)
    private String inscricaoMunicipal;
    @Column(name = "TELEFONE", length = 20)
    private String telefone;
    /**
     * Persisting or merging a Pessoa cascades to its address, so a new PessoaEndereco is saved
     * with it; removal does not cascade.
     */
    @ManyToOne(cascade = {CascadeType.MERGE, CascadeType.PERSIST})
    @JoinColumn(name = "ID_ENDERECO", foreignKey = @ForeignKey(name = "FK_PESSOA_END"))
    private PessoaEndereco endereco;
    @Column(name = "PESSOA_FISICA_JURIDICA")
    private Integer pessoaFisicaJuridica;
    /**
     * With no cascade, the CNAE must already exist in the database before a Pessoa refers to it.
     */
    @ManyToOne
    @JoinColumn(name = "ID_CNAE")
    private CNAE cnaePrincipal;
}
