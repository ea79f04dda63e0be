package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoModeloDocumento;
import com.fenrevio.smarttrib.core.model.ModeloDocumento;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceModeloDocumento extends ServiceEntityAPI<ModeloDocumento, Long> {

    public ServiceModeloDocumento(DaoBase<ModeloDocumento, Long> repository) {
        super(repository);
    }

    @Override
    public DaoModeloDocumento getRepository() {
        return super.getRepository();
    }

    private ModeloDocumento findByCodigo(String cod) {
        return getRepository().findByCodigo(cod);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Cacheable(cacheNames = "modeloDocumento", condition = "#codigo!=null", key = "#codigo")
    public ModeloDocumento findOrCreate(final String codigo) {
        // There is no null guard here. A null codigo reaches findByCodigo and, on a miss, create,
        // where intern() requires a non-null value.
        ModeloDocumento vo = findByCodigo(codigo);
        if (vo == null) {
            vo = create(codigo);
        }
        return vo;
    }

    public ModeloDocumento create(final String codigo) {
        // intern() returns one shared String object per distinct value. Two threads creating "55"
        // therefore lock the same object and are serialized, while a thread creating "65" does not
        // wait.
        synchronized (codigo.intern()) {
            ModeloDocumento vo = findByCodigo(codigo);
            if (vo == null) {
                vo = new ModeloDocumento();
                vo.setCodigo(codigo);
                vo = saveAndFlush(vo);
            }
            return vo;
        }
    }

}
