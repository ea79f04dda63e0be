/*
 * Reads and writes PIS associations of NF-e items with the JPA Criteria API on the injected
 * EntityManager. getDadosAssociacao walks documents through their items' PIS data and returns one
 * DTO per distinct usable incidence code. updateItens points, in one bulk statement, every PIS
 * item with the association's incidence at that association. The incidence attribute is named
 * incidenciaPisCofins, as on the COFINS side, but is reached here through pis.
 */
package com.fenrevio.smarttrib.dataexport.dao.impl;

import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.smarttrib.core.dto.processamento.DTOAssociacaoPis;
import com.fenrevio.smarttrib.core.model.AssociacaoPis;
import com.fenrevio.smarttrib.core.model.DocumentoNFe;
import com.fenrevio.smarttrib.core.model.DocumentoNFeItemPis;
import com.fenrevio.smarttrib.dataexport.dao.DaoAssociacaoPisRules;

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
public class DaoAssociacaoPisImpl implements DaoAssociacaoPisRules {

    @Autowired
    EntityManager em;

    @Override
    public List<DTOAssociacaoPis> getDadosAssociacao() {
        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<Tuple> cq = cb.createTupleQuery();

        Root<DocumentoNFe> docNFe = cq.from(DocumentoNFe.class);

        // Inner join drops documents with no items; the left joins keep items without PIS data,
        // which then yield a null code.
        Join jItem = docNFe.join("itens");
        Join jItemPis = jItem.join("pis", JoinType.LEFT);
        Join jItemPisInc = jItemPis.join("incidenciaPisCofins", JoinType.LEFT);

        cq.multiselect(
                jItemPisInc.get("codigo").alias("F_INCIDENCIA")
        );

        // Distinct collapses repeats: items coded A, A and B plus one without PIS give the rows A,
        // B and null.
        cq.distinct(true);

        List<Tuple> data = em.createQuery(cq).getResultList();
        List<DTOAssociacaoPis> ret = new LinkedList<>();

        for (Tuple tuple : data) {

            String incidencia = (String) tuple.get("F_INCIDENCIA");
            // Only codes accepted by TMethods.isStrWithData become DTOs, so the null row in the
            // example above yields none and two DTOs remain.
            if (TMethods.isStrWithData(incidencia)) {
                DTOAssociacaoPis ass = new DTOAssociacaoPis();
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
    public void updateItens(AssociacaoPis ass) {
        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaUpdate<DocumentoNFeItemPis> cq = cb.createCriteriaUpdate(DocumentoNFeItemPis.class);
        Root<DocumentoNFeItemPis> item = cq.from(DocumentoNFeItemPis.class);
        // Every PIS item whose incidence equals the association's is relinked, replacing any
        // association it held before.
        cq.where(cb.equal(item.get("incidenciaPisCofins"), ass.getIncidenciaPisCofins()));
        cq.set(item.get("associacaoPis"), ass);
        em.createQuery(cq).executeUpdate();

    }

}
