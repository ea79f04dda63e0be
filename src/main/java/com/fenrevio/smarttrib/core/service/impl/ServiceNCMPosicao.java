package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoNCMPosicao;
import com.fenrevio.smarttrib.core.model.NCMPosicao;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceNCMPosicao extends ServiceEntityAPI<NCMPosicao, Long> {

    public ServiceNCMPosicao(DaoBase<NCMPosicao, Long> repository) {
        super(repository);
    }

    /**
     * Returns the repository typed as DaoNCMPosicao for the code query.
     */
    @Override
    public DaoNCMPosicao getRepository() {
        return super.getRepository();
    }

    private NCMPosicao findByCodigo(String cod) {
        return getRepository().findByCodigo(cod);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Cacheable(cacheNames = "ncmPosicao", condition = "#codigo!=null", key = "#codigo")
    public NCMPosicao findOrCreate(final String codigo, String descricao) {
        // Example: with "0101" stored as "X", findOrCreate("0101", "Y") returns the "X" entity
        // without calling create.
        NCMPosicao ncm = findByCodigo(codigo);
        if (ncm == null) {
            ncm = create(codigo, descricao);
        }
        return ncm;
    }

    /**
     * The lookup is repeated under the lock so a thread that waited does not insert a second row
     * for the same code.
     */
    public synchronized NCMPosicao create(final String codigo, String descricao) {
        NCMPosicao ncm = findByCodigo(codigo);
        if (ncm == null) {
            ncm = new NCMPosicao();
            ncm.setCodigo(codigo);
            ncm.setDescricao(descricao);
            ncm = saveAndFlush(ncm);
        }
        return ncm;
    }

}
