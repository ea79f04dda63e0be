/*
 * Repository for persons, with lookup by key and a query for persons lacking a main CNAE in a
 * given state.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.Pessoa;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface DaoPessoa extends DaoBase<Pessoa, Long>{

    /**
     * The key parameter holds the CPF or CNPJ; returns null when absent.
     */
    Pessoa findByChave(String cpfCnpj);

    /**
     * Inner joins keep only persons whose address has a city and state; the state is matched on
     * its IBGE code, not its abbreviation.
     */
    @Query("from Pessoa p " +
            " inner join p.endereco e inner join e.cidade c inner join c.unidadeFederativa uf where p.cnaePrincipal is null and uf.codigoIBGE=:codigoUF")
    List<Pessoa> getPessoasSemCNAE(String codigoUF);
}
