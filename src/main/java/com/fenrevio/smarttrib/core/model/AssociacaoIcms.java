/*
 * JPA entity for table ASSOCIACAO_ICMS that links a key string and an integer ENTRADA_SAIDA value
 * to three lookup rows: an ICMS incidence, a base-calculation modality and a relief reason. Each
 * link is a separate many-to-one foreign key. Lombok @Data supplies the accessors and the equality
 * methods.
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
@Table(name = "ASSOCIACAO_ICMS")
public class AssociacaoIcms implements Serializable {

    /**
     * The key value comes from the sequence GEN_ASSOCIACAO_ICMS.
     */
    @Id
    @Column(name = "ID_ASSOCIACAO_ICMS")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ASSOCIACAO_ICMS")
    private Long identificador;

    /**
     * Each of the three references may be shared by many associations and is stored as its own ID
     * column.
     */
    @ManyToOne
    @JoinColumn(name = "ID_INCIDENCIA_ICMS",
            foreignKey = @ForeignKey(name = "FK_ASSO_ICMS_INC_ICMS")
    )
    private IncidenciaIcms incidenciaIcms;

    @ManyToOne
    @JoinColumn(name = "ID_MODALIDADE_BC_ICMS",
            foreignKey = @ForeignKey(name = "FK_ASSO_ICMS_MOD_BC_ICMS")
    )
    private ModalidadeBCIcms modalidadeBCIcms;

    @ManyToOne
    @JoinColumn(name = "ID_MOTIVO_DESONERACAO_ICMS",
            foreignKey = @ForeignKey(name = "FK_ASSO_ICMS_MOT_DESO_ICMS")
    )
    private MotivoDesoneracaoIcms motivoDesoneracaoIcms;


    @Column(name = "ENTRADA_SAIDA")
    private Integer entradaSaida;

    /**
     * This is capped at 500 characters, as in the sibling association tables.
     */
    @Column(name = "CHAVE", length = 500)
    private String chave;

}
