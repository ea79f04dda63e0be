/*
 * JPA entity for table ASSOCIACAO_ICMS_ST that links a key string to a Produto, an ICMS incidence,
 * an ST base-calculation modality and an ST relief reason. Unlike the other association entities,
 * it has no ENTRADA_SAIDA column. Lombok @Data generates the accessors and the equality methods.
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
@Table(name = "ASSOCIACAO_ICMS_ST")
public class AssociacaoIcmsST implements Serializable {

    /**
     * The key value comes from the sequence GEN_ASSOCIACAO_ICMS_ST.
     */
    @Id
    @Column(name = "ID_ASSOCIACAO_ICMS_ST")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ASSOCIACAO_ICMS_ST")
    private Long identificador;

    /**
     * This is the only association here that references a product directly.
     */
    @ManyToOne
    @JoinColumn(name = "ID_PRODUTO",
            foreignKey = @ForeignKey(name = "FK_ASSO_ICMS_ST_PRODUTO")
    )
    private Produto produto;


    /**
     * It reuses the same ICMS incidence table as AssociacaoIcms, under its own foreign key name.
     */
    @ManyToOne
    @JoinColumn(name = "ID_INCIDENCIA_ICMS",
            foreignKey = @ForeignKey(name = "FK_ASSO_ICMS_ST_INC_ICMS")
    )
    private IncidenciaIcms incidenciaIcms;

    @ManyToOne
    @JoinColumn(name = "ID_MODALIDADE_BC_ICMS_ST",
            foreignKey = @ForeignKey(name = "FK_ASSO_ICMS_ST_MOD_BC_ICMS_ST")
    )
    private ModalidadeBCIcmsST modalidadeBCIcmsST;

    @ManyToOne
    @JoinColumn(name = "ID_MOTIVO_DESONERACAO_ICMSST",
            foreignKey = @ForeignKey(name = "FK_ASSO_ICMS_ST_MOT_DESO_ICMSST")
    )
    private MotivoDesoneracaoIcmsST motivoDesoneracaoIcmsST;

    @Column(name = "CHAVE", length = 500)
    private String chave;

}
