/*
 * Saves a Pessoa only when no row with its computed chave is found, and otherwise returns the
 * stored one. The chave comes from UtilKeys and is written onto the Pessoa before saving. It
 * serves as the lock and as the lookup key through ServicePessoa's cache.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.model.Pessoa;
import com.fenrevio.smarttrib.core.util.UtilKeys;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServicePessoaAux {

    @Autowired
    ServicePessoa servicePessoa;

    @Transactional(readOnly = false)
    public Pessoa findOrSave(Pessoa pessoa) {
        String chave = UtilKeys.getKey(pessoa);
        // lock on the interned key so equal keys serialize the check-then-save
        synchronized (chave.intern()) {
            Pessoa saved = servicePessoa.findByChave(chave);
            if (saved == null) {
                // The chave must be set first, because saveSync looks up by source.getChave().
                pessoa.setChave(chave);
                saved = saveSync(pessoa);
            }
            return saved;

        }
    }

    /**
     * Repeats the lookup by the Pessoa's chave and calls saveAndFlush only on a miss.
     */
    @Transactional(readOnly = false)
    private Pessoa saveSync(Pessoa source) {
        Pessoa saved = servicePessoa.findByChave(source.getChave());
        if (saved == null) {
            source = servicePessoa.saveAndFlush(source);
        }
        return source;

    }

}
