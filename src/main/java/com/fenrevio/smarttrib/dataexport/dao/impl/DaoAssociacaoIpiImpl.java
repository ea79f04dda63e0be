/*
 * Reads and writes IPI associations of NF-e items with the JPA Criteria API on the injected
 * EntityManager. getDadosAssociacao returns one DTO per distinct IPI incidence code reached from
 * document items. updateItens points, in one bulk statement, every IPI item with the association's
 * incidence at that association. Here a null incidence is carried through both methods.
 */
package com.fenrevio.smarttrib.dataexport.dao.impl;

import com.fenrevio.smarttrib.core.dto.processamento.DTOAssociacaoIPI;
import com.fenrevio.smarttrib.core.model.AssociacaoIpi;
import com.fenrevio.smarttrib.core.model.DocumentoNFe;
import com.fenrevio.smarttrib.core.model.DocumentoNFeItemIPI;
import com.fenrevio.smarttrib.dataexport.dao.DaoAssociacaoIpiRules;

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
public class DaoAssociacaoIpiImpl implements DaoAssociacaoIpiRules {

    @Autowired
    EntityManager em;

    @Override
    public List<DTOAssociacaoIPI> getDadosAssociacao() {
        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<Tuple> cq = cb.createTupleQuery();

        Root<DocumentoNFe> docNFe = cq.from(DocumentoNFe.class);

        // Inner join drops documents without items; the left joins let items without IPI data or
        // incidence yield a null code.
        Join jItem = docNFe.join("itens");
        Join jItemIpi = jItem.join("ipi", JoinType.LEFT);
        Join jItemIpiInc = jItemIpi.join("incidenciaIPI", JoinType.LEFT);

        cq.multiselect(
                jItemIpiInc.get("codigo").alias("F_INCIDENCIA")
        );

        cq.distinct(true);

        List<Tuple> data = em.createQuery(cq).getResultList();
        List<DTOAssociacaoIPI> ret = new LinkedList<>();

        // No filter is applied, so a null code from the left joins becomes a DTO whose incidence
        // code is null.
        for (Tuple tuple : data) {

            String incIpi = (String) tuple.get("F_INCIDENCIA");

            DTOAssociacaoIPI ass = new DTOAssociacaoIPI();
            ass.setCodigoIncidenciaIPI(incIpi);

            ret.add(ass);
        }

        return ret;

    }

    /**
     * Bulk update run in the database: it needs an active transaction and bypasses entities
     * already held in the persistence context.
     */
    @Override
    public void updateItens(AssociacaoIpi ass) {

        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaUpdate<DocumentoNFeItemIPI> cq = cb.createCriteriaUpdate(DocumentoNFeItemIPI.class);
        Root<DocumentoNFeItemIPI> item = cq.from(DocumentoNFeItemIPI.class);
        // A null incidence is matched with IS NULL, since equality with NULL matches nothing; such
        // an association reaches only IPI item rows whose incidence is null.
        cq.where(
                ass.getIncidenciaIPI() != null ? cb.equal(item.get("incidenciaIPI"), ass.getIncidenciaIPI()) : cb.isNull(item.get("incidenciaIPI"))
        );
        // Matching items have any earlier IPI association replaced.
        cq.set(item.get("associacaoIpi"), ass);
        em.createQuery(cq).executeUpdate();
    }

}
