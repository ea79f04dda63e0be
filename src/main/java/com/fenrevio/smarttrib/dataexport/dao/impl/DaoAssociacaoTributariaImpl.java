/*
 * Runs the database procedure VINCULA_ITENS_ASS_TRIB with argument 1 as a native statement, so the
 * linking happens inside the database.
 */
package com.fenrevio.smarttrib.dataexport.dao.impl;

import com.fenrevio.smarttrib.dataexport.dao.DaoAssociacaoTributariaRules;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class DaoAssociacaoTributariaImpl implements DaoAssociacaoTributariaRules {

    @Autowired
    EntityManager em;

    @Override
    public void buildAssociacoes() {
        // executeUpdate needs an active transaction, and its count is ignored.
        Query query = em.createNativeQuery("execute procedure VINCULA_ITENS_ASS_TRIB(1);");
        query.executeUpdate();
    }
}
