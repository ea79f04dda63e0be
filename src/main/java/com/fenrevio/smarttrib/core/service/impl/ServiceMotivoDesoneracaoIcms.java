package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoMotivoDesoneracaoIcms;
import com.fenrevio.smarttrib.core.model.MotivoDesoneracaoIcms;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceMotivoDesoneracaoIcms extends ServiceEntityAPI<MotivoDesoneracaoIcms, Long> {

    public ServiceMotivoDesoneracaoIcms(
            DaoBase<MotivoDesoneracaoIcms, Long> repository) {
        super(repository);
    }

    /**
     * Typed accessor exposing DaoMotivoDesoneracaoIcms and its findByCodigo.
     */
    @Override
    public DaoMotivoDesoneracaoIcms getRepository() {
        return super.getRepository();
    }

    private MotivoDesoneracaoIcms findByCodigo(String cod) {
        return this.getRepository().findByCodigo(cod);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Cacheable(cacheNames = "motivoDesoneracaoIcms", condition = "#codigo!=null", key = "#codigo")
    public MotivoDesoneracaoIcms findOrCreate(final String codigo) {
        // Input rejected by TMethods.isStrWithData returns null without a database call.
        if (!TMethods.isStrWithData(codigo)) {
            return null;
        }
        MotivoDesoneracaoIcms vo = findByCodigo(codigo);
        if (vo == null) {
            vo = create(codigo);
        }
        return vo;
    }

    /**
     * A second thread that missed at the same time blocks here, then finds the code on its own
     * lookup instead of saving again.
     */
    public synchronized MotivoDesoneracaoIcms create(final String codigo) {
        MotivoDesoneracaoIcms vo = findByCodigo(codigo);
        if (vo == null) {
            vo = new MotivoDesoneracaoIcms();
            vo.setCodigo(codigo);
            // The entity returned by saveAndFlush is returned, rather than the one constructed
            // above.
            vo = this.saveAndFlush(vo);
        }
        return vo;
    }

}
