/*
 * JPA entity for one row of RESULT_TEST. It ties a CNAE, NCM, CFOP and product-origin record to
 * two ICMS incidence records, one in the "id_inc_icms_mov" column and one in "id_inc_icms_prev",
 * along with small numeric flags. Lombok @Data generates accessors, equals, hashCode and toString
 * over every field.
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

import lombok.Data;

@Entity
@Table(name = "RESULT_TEST")
@Data
public class ResultTest implements Serializable {

    /**
     * The key comes from the GEN_RESULT_TEST sequence through the generator named "sequence", so
     * it stays null until the entity is persisted.
     */
    @Id
    @Column(name = "ID_RESULT_TEST")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_RESULT_TEST")
    private Long identificador;

    /**
     * The join columns are not marked optional=false, so each association may be null in the row.
     */
    @ManyToOne
    @JoinColumn(name = "id_cnae")
    private CNAE cnae;

    @ManyToOne
    @JoinColumn(name = "id_ncm")
    private NCM ncm;

    @ManyToOne
    @JoinColumn(name = "id_cfop")
    private CFOP cfop;

    @ManyToOne
    @JoinColumn(name = "id_proc_produto")
    private ProcedenciaProduto procedenciaProduto;

    /**
     * The Short wrapper type lets these flag columns be read as null rather than zero.
     */
    @Column(name = "CONSUMIDOR_FINAL")
    private Short consumidorFinal;

    @Column(name = "CPF_CNPJ")
    private Short cpfCNPJ;

    @Column(name = "INSCRITO_ESTADO")
    private Short inscritoEstado;

    /**
     * Both references point to IncidenciaIcms and differ only in the join column they use.
     */
    @ManyToOne
    @JoinColumn(name = "id_inc_icms_mov")
    private IncidenciaIcms incidenciaIcmsMov;

    @ManyToOne
    @JoinColumn(name = "id_inc_icms_prev")
    private IncidenciaIcms incidenciaIcmsPrev;

    @Column(name = "PREV_CORRETAMENTE")
    private Integer prevCorretamente;
}
