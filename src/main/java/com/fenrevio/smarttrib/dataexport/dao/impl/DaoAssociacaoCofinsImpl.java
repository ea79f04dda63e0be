/*
 * Reads and writes COFINS associations of NF-e items with the JPA Criteria API on the injected
 * EntityManager. getDadosAssociacao walks documents to their items' COFINS incidence and returns
 * one DTO per distinct usable code. updateItens takes an association and, in one bulk statement,
 * points every COFINS item with the same incidence at it. No state is kept between calls.
 */
package com.fenrevio.smarttrib.dataexport.dao.impl;

import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.smarttrib.core.dto.processamento.DTOAssociacaoCofins;
import com.fenrevio.smarttrib.core.model.AssociacaoCofins;
import com.fenrevio.smarttrib.core.model.DocumentoNFe;
import com.fenrevio.smarttrib.core.model.DocumentoNFeItemCofins;
import com.fenrevio.smarttrib.dataexport.dao.DaoAssociacaoCofinsRules;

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
public class DaoAssociacaoCofinsImpl implements DaoAssociacaoCofinsRules {

    @Autowired
    EntityManager em;

    @Override
    public List<DTOAssociacaoCofins> getDadosAssociacao() {

        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<Tuple> cq = cb.createTupleQuery();

        Root<DocumentoNFe> docNFe = cq.from(DocumentoNFe.class);

        // The inner join drops documents with no items; the left joins below keep items lacking
        // COFINS data, which then yield a null code.
        Join jItem = docNFe.join("itens");
        Join jItemCofins = jItem.join("cofins", JoinType.LEFT);
        Join jItemCofinsInc = jItemCofins.join("incidenciaPisCofins", JoinType.LEFT);

        cq.multiselect(
                jItemCofinsInc.get("codigo").alias("F_INCIDENCIA")
        );

        // Distinct collapses repeats: items coded A, A and B plus one item without COFINS give
        // three rows, A, B and null.
        cq.distinct(true);

        List<Tuple> data = em.createQuery(cq).getResultList();
        List<DTOAssociacaoCofins> ret = new LinkedList<>();

        for (Tuple tuple : data) {

            String incidencia = (String) tuple.get("F_INCIDENCIA");
            // Only codes accepted by TMethods.isStrWithData become DTOs, so in the example above
            // the null row yields no DTO and two remain.
            if (TMethods.isStrWithData(incidencia)) {
                DTOAssociacaoCofins ass = new DTOAssociacaoCofins();

                ass.setCodigoIncidenciaPisCofins(incidencia);

                ret.add(ass);
            }
        }

        return ret;
    }

    /**
     * Bulk update run in the database: it needs an active transaction and does not refresh item
     * entities already loaded in the persistence context.
     */
    @Override
    public void updateItens(AssociacaoCofins ass) {
        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaUpdate<DocumentoNFeItemCofins> cq = cb.createCriteriaUpdate(DocumentoNFeItemCofins.class);
        Root<DocumentoNFeItemCofins> item = cq.from(DocumentoNFeItemCofins.class);
        // Every item whose incidenciaPisCofins equals the association's is relinked, replacing any
        // association it held before.
        cq.where(cb.equal(item.get("incidenciaPisCofins"), ass.getIncidenciaPisCofins()));
        cq.set(item.get("associacaoCofins"), ass);
        em.createQuery(cq).executeUpdate();
    }

}
