package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoNCMSubPosicao;
import com.fenrevio.smarttrib.core.model.NCMSubposicao;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceNCMSubposicao extends ServiceEntityAPI<NCMSubposicao, Long> {

    public ServiceNCMSubposicao(DaoBase<NCMSubposicao, Long> repository) {
        super(repository);
    }

    /**
     * Narrows the repository type to DaoNCMSubPosicao.
     */
    @Override
    public DaoNCMSubPosicao getRepository() {
        return super.getRepository();
    }


    private NCMSubposicao findByCodigo(String cod) {
        return getRepository().findByCodigo(cod);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Cacheable(cacheNames = "ncmSubposicao", condition = "#codigo!=null", key = "#codigo")
    public NCMSubposicao findOrCreate(final String codigo, String descricao) {
        // descricao does not take part in the lookup, so a hit returns the stored entity
        // unchanged.
        NCMSubposicao ncm = findByCodigo(codigo);
        if (ncm == null) {
            ncm = create(codigo, descricao);
        }
        return ncm;
    }

    /**
     * Sets code and description and flushes only after the second lookup, made under the lock,
     * confirms the code is absent.
     */
    public synchronized NCMSubposicao create(final String codigo, String descricao) {
        NCMSubposicao ncm = findByCodigo(codigo);
        if (ncm == null) {
            ncm = new NCMSubposicao();
            ncm.setCodigo(codigo);
            ncm.setDescricao(descricao);
            ncm = saveAndFlush(ncm);
        }
        return ncm;
    }

}
