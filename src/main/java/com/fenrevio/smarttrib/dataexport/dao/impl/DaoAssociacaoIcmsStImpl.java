/*
 * Reads and writes ICMS ST associations of NF-e items with the JPA Criteria API on the injected
 * EntityManager. buildDadosAssociacao collects distinct combinations of the incidenciaIcms,
 * modalidadeBCIcmsST and motivoDesoneracaoIcmsST codes reached through each item's icmsST and
 * turns each with a usable incidence into a DTO. updateItens sets, in one bulk statement, the
 * association on every ICMS ST item whose three values match it, with null on the association
 * meaning the item must lack that value. The method only reads data; nothing is cached between
 * calls.
 */
package com.fenrevio.smarttrib.dataexport.dao.impl;

import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.smarttrib.core.dto.processamento.DTOAssociacaoIcmsST;
import com.fenrevio.smarttrib.core.model.AssociacaoIcmsST;
import com.fenrevio.smarttrib.core.model.DocumentoNFe;
import com.fenrevio.smarttrib.core.model.DocumentoNFeItemIcmsST;
import com.fenrevio.smarttrib.dataexport.dao.DaoAssociacaoIcmsSTRules;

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
public class DaoAssociacaoIcmsStImpl implements DaoAssociacaoIcmsSTRules {

    @Autowired
    EntityManager em;

    @Override
    public List<DTOAssociacaoIcmsST> buildDadosAssociacao() {

        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<Tuple> cq = cb.createTupleQuery();

        Root<DocumentoNFe> docNFe = cq.from(DocumentoNFe.class);

        // Inner join drops documents without items; the left joins keep items lacking ICMS ST data
        // or its references, whose codes come back null.
        Join jItem = docNFe.join("itens");
        Join jItemIcmsST = jItem.join("icmsST", JoinType.LEFT);
        Join jItemIcmsInc = jItemIcmsST.join("incidenciaIcms", JoinType.LEFT);
        Join jItemModalidade = jItemIcmsST.join("modalidadeBCIcmsST", JoinType.LEFT);
        Join jItemMotivo = jItemIcmsST.join("motivoDesoneracaoIcmsST", JoinType.LEFT);

        cq.multiselect(
                jItemIcmsInc.get("codigo").alias("F_INCIDENCIA"),
                jItemModalidade.get("codigo").alias("F_MODALIDADE"),
                jItemMotivo.get("codigo").alias("F_MOTIVO")
        );

        // Distinct works on the whole triple, so two items with (I1, M1, null) produce one row,
        // while (I1, M1, X) adds a second.
        cq.distinct(true);

        List<Tuple> data = em.createQuery(cq).getResultList();
        List<DTOAssociacaoIcmsST> ret = new LinkedList<>();

        for (Tuple tuple : data) {

            String incidencia = (String) tuple.get("F_INCIDENCIA");
            String motivo = (String) tuple.get("F_MOTIVO");
            String modalidade = (String) tuple.get("F_MODALIDADE");

            // Only the incidence is checked; null modality or motive codes pass through into the
            // DTO.
            if (TMethods.isStrWithData(incidencia)) {
                DTOAssociacaoIcmsST ass = new DTOAssociacaoIcmsST();

                ass.setCodigoIncidenciaIcms(incidencia);
                ass.setCodigoModalidadeBCIcmsST(modalidade);
                ass.setCodigoMotivoDesoneracaoIcmsST(motivo);

                ret.add(ass);
            }
        }

        return ret;
    }

    /**
     * Bulk update executed in the database: it needs an active transaction and bypasses entities
     * already loaded in the persistence context.
     */
    @Override
    public void updateItens(AssociacaoIcmsST ass) {
        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaUpdate<DocumentoNFeItemIcmsST> cq = cb.createCriteriaUpdate(DocumentoNFeItemIcmsST.class);
        Root<DocumentoNFeItemIcmsST> item = cq.from(DocumentoNFeItemIcmsST.class);
        // Predicates are ANDed; a null modality or motive on the association turns into IS NULL,
        // since equality against NULL would match no row.
        cq.where(
                cb.equal(item.get("incidenciaIcms"), ass.getIncidenciaIcms()),
                ass.getModalidadeBCIcmsST() != null ? cb.equal(item.get("modalidadeBCIcmsST"), ass.getModalidadeBCIcmsST()) : cb.isNull(item.get("modalidadeBCIcmsST")),
                ass.getMotivoDesoneracaoIcmsST() != null ? cb.equal(item.get("motivoDesoneracaoIcmsST"), ass.getMotivoDesoneracaoIcmsST()) : cb.isNull(item.get("motivoDesoneracaoIcmsST"))
        );
        // Matching items have any earlier ICMS ST association replaced.
        cq.set(item.get("associacaoIcmsST"), ass);
        em.createQuery(cq).executeUpdate();
    }

}
