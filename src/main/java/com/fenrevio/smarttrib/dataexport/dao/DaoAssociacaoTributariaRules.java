/*
 * Declares buildAssociacoes, which DaoAssociacaoTributariaImpl runs as a database procedure.
 */
package com.fenrevio.smarttrib.dataexport.dao;

public interface DaoAssociacaoTributariaRules {

    void buildAssociacoes();

}
