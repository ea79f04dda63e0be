/*
 * Reads and writes ICMS associations of NF-e items with the JPA Criteria API on the injected
 * EntityManager. getDadosAssociacao collects the distinct combinations of incidence,
 * modalidadeBCIcms and motivoDesoneracaoIcms codes found on items and turns each one with a usable
 * incidence into a DTO. updateItens links, in one bulk statement, every ICMS item whose three
 * values match an association's, treating null on the association as "value absent". The
 * combination a DTO carries is the key that updateItens later matches on.
 */
package com.fenrevio.smarttrib.dataexport.dao.impl;

import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.smarttrib.core.dto.processamento.DTOAssociacaoIcms;
import com.fenrevio.smarttrib.core.model.AssociacaoIcms;
import com.fenrevio.smarttrib.core.model.DocumentoNFe;
import com.fenrevio.smarttrib.core.model.DocumentoNFeItemIcms;
import com.fenrevio.smarttrib.dataexport.dao.DaoAssociacaoIcmsRules;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Tuple;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.CriteriaUpdate;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Root;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class DaoAssociacaoIcmsImpl implements DaoAssociacaoIcmsRules {

    @Autowired
    EntityManager em;

    @Override
    public List<DTOAssociacaoIcms> getDadosAssociacao() {

        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<Tuple> cq = cb.createTupleQuery();

        Root<DocumentoNFe> docNFe = cq.from(DocumentoNFe.class);

        // Inner join drops documents without items; the left joins keep items lacking ICMS data or
        // any of the three references, whose codes then come back null.
        Join jItem = docNFe.join("itens");
        Join jItemIcms = jItem.join("icms", JoinType.LEFT);
        Join jItemIcmsInc = jItemIcms.join("incidenciaIcms", JoinType.LEFT);
        Join jItemModalidade = jItemIcms.join("modalidadeBCIcms", JoinType.LEFT);
        Join jItemMotivo = jItemIcms.join("motivoDesoneracaoIcms", JoinType.LEFT);

        cq.multiselect(
                jItemIcmsInc.get("codigo").alias("F_INCIDENCIA"),
                jItemModalidade.get("codigo").alias("F_MODALIDADE"),
                jItemMotivo.get("codigo").alias("F_MOTIVO")
        );

        // Distinct applies to the whole triple: items (I1, M1, null), (I1, M1, null) and (I1, M2,
        // X) give two rows.
        cq.distinct(true);

        List<Tuple> data = em.createQuery(cq).getResultList();
        List<DTOAssociacaoIcms> ret = new LinkedList<>();

        for (Tuple tuple : data) {

            String incidencia = (String) tuple.get("F_INCIDENCIA");
            String motivo = (String) tuple.get("F_MOTIVO");
            String modalidade = (String) tuple.get("F_MODALIDADE");

            // Only the incidence code is checked; modality and motive codes may be null and are
            // copied into the DTO as they are.
            if (TMethods.isStrWithData(incidencia)) {
                DTOAssociacaoIcms ass = new DTOAssociacaoIcms();

                ass.setCodigoIncidenciaIcms(incidencia);
                ass.setCodigoModalidadeBCIcms(modalidade);
                ass.setCodigoMotivoDesoneracaoIcms(motivo);

                ret.add(ass);
            }
        }

        return ret;
    }

    /**
     * Bulk update run in the database: it needs an active transaction and does not refresh item
     * entities already held in the persistence context.
     */
    @Override
    public void updateItens(AssociacaoIcms ass) {
        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaUpdate<DocumentoNFeItemIcms> cq = cb.createCriteriaUpdate(DocumentoNFeItemIcms.class);
        Root<DocumentoNFeItemIcms> item = cq.from(DocumentoNFeItemIcms.class);
        // The three predicates are ANDed. A null modality or motive becomes IS NULL because SQL
        // equality with NULL never matches; an association with I1, null modality and motive X
        // relinks only items having I1, no modality and X.
        cq.where(
                cb.equal(item.get("incidenciaIcms"), ass.getIncidenciaIcms()),
                ass.getModalidadeBCIcms() != null ? cb.equal(item.get("modalidadeBCIcms"), ass.getModalidadeBCIcms()) : cb.isNull(item.get("modalidadeBCIcms")),
                ass.getMotivoDesoneracaoIcms() != null ? cb.equal(item.get("motivoDesoneracaoIcms"), ass.getMotivoDesoneracaoIcms()) : cb.isNull(item.get("motivoDesoneracaoIcms"))
        );
        // Matching items lose any association they held before.
        cq.set(item.get("associacaoIcms"), ass);
        em.createQuery(cq).executeUpdate();
    }

}
