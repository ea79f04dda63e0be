package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoMotivoDesoneracaoIcmsST;
import com.fenrevio.smarttrib.core.model.MotivoDesoneracaoIcmsST;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceMotivoDesoneracaoIcmsST extends ServiceEntityAPI<MotivoDesoneracaoIcmsST, Long> {

    public ServiceMotivoDesoneracaoIcmsST(DaoBase<MotivoDesoneracaoIcmsST, Long> repository) {
        super(repository);
    }

    /**
     * Narrows the repository type so the code query is available.
     */
    @Override
    public DaoMotivoDesoneracaoIcmsST getRepository() {
        return super.getRepository();
    }

    private MotivoDesoneracaoIcmsST findByCodigo(String cod) {
        return this.getRepository().findByCodigo(cod);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Cacheable(cacheNames = "motivoDesoneracaoIcmsST", condition = "#codigo!=null", key = "#codigo")
    public MotivoDesoneracaoIcmsST findOrCreate(final String codigo) {
        // Null, and anything else the check rejects, comes back as null.
        if (!TMethods.isStrWithData(codigo)) {
            return null;
        }
        MotivoDesoneracaoIcmsST vo = findByCodigo(codigo);
        if (vo == null) {
            vo = create(codigo);
        }
        return vo;
    }

    /**
     * The lock covers the check and the save, so they cannot interleave with another create call
     * on this bean.
     */
    public synchronized MotivoDesoneracaoIcmsST create(final String codigo) {
        MotivoDesoneracaoIcmsST vo = findByCodigo(codigo);
        if (vo == null) {
            vo = new MotivoDesoneracaoIcmsST();
            vo.setCodigo(codigo);
            vo = this.saveAndFlush(vo);
        }
        return vo;
    }

}
