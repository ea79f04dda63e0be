package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoModalidadeBCIcmsSt;
import com.fenrevio.smarttrib.core.model.ModalidadeBCIcmsST;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceModalidadeBCIcmsST extends ServiceEntityAPI<ModalidadeBCIcmsST, Long> {

    public ServiceModalidadeBCIcmsST(
            DaoBase<ModalidadeBCIcmsST, Long> repository) {
        super(repository);
    }

    /**
     * The override only narrows the return type to DaoModalidadeBCIcmsSt so the code lookup can be
     * called.
     */
    @Override
    public DaoModalidadeBCIcmsSt getRepository() {
        return super.getRepository();
    }

    private ModalidadeBCIcmsST findByCodigo(String cod) {
        return this.getRepository().findByCodigo(cod);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Cacheable(cacheNames = "modalidadeBCICMSST", condition = "#codigo!=null", key = "#codigo")
    public ModalidadeBCIcmsST findOrCreate(final String codigo) {
        // Rejected input returns null with no query. The cache condition tests only for null, so
        // non-null rejected codes can still reach the cache.
        if (!TMethods.isStrWithData(codigo)) {
            return null;
        }
        ModalidadeBCIcmsST vo = findByCodigo(codigo);
        if (vo == null) {
            vo = create(codigo);
        }
        return vo;
    }

    /**
     * Every create call on this bean waits for the same monitor, including calls for different
     * codes.
     */
    public synchronized ModalidadeBCIcmsST create(final String codigo) {
        ModalidadeBCIcmsST vo = findByCodigo(codigo);
        if (vo == null) {
            vo = new ModalidadeBCIcmsST();
            vo.setCodigo(codigo);
            vo = this.saveAndFlush(vo);
        }
        return vo;
    }

}
