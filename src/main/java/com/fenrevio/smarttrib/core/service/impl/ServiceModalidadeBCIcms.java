package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoModalidadeBCIcms;
import com.fenrevio.smarttrib.core.model.ModalidadeBCIcms;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceModalidadeBCIcms extends ServiceEntityAPI<ModalidadeBCIcms, Long> {

    public ServiceModalidadeBCIcms(
            DaoBase<ModalidadeBCIcms, Long> repository) {
        super(repository);
    }

    /**
     * Returns the repository typed as DaoModalidadeBCIcms, which declares findByCodigo.
     */
    @Override
    public DaoModalidadeBCIcms getRepository() {
        return super.getRepository();
    }

    private ModalidadeBCIcms findByCodigo(String cod) {
        return this.getRepository().findByCodigo(cod);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Cacheable(cacheNames = "modalidadeBCIcms", condition = "#codigo!=null", key = "#codigo")
    public ModalidadeBCIcms findOrCreate(final String codigo) {
        // Input that TMethods.isStrWithData rejects yields null. Only null is excluded by the
        // cache condition; any other rejected value still passes it.
        if (!TMethods.isStrWithData(codigo)) {
            return null;
        }
        ModalidadeBCIcms vo = findByCodigo(codigo);
        if (vo == null) {
            vo = create(codigo);
        }
        return vo;
    }

    /**
     * The second findByCodigo inside the lock makes a thread that waited return an existing row
     * instead of inserting a duplicate.
     */
    public synchronized ModalidadeBCIcms create(final String codigo) {
        ModalidadeBCIcms vo = findByCodigo(codigo);
        if (vo == null) {
            vo = new ModalidadeBCIcms();
            vo.setCodigo(codigo);
            // Callers get the instance returned by saveAndFlush, not the object built above.
            vo = this.saveAndFlush(vo);
        }
        return vo;
    }

}
