/*
 * Updates processed-document counters on a SourceDataStats record through DAO update queries. Each
 * update runs in a writable transaction.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoSourceStats;
import com.fenrevio.smarttrib.core.model.SourceDataStats;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceSourceStats extends ServiceEntityAPI<SourceDataStats, Long> {

    public ServiceSourceStats(DaoBase<SourceDataStats, Long> repository) {
        super(repository);
    }

    @Override
    public DaoSourceStats getRepository() {
        return super.getRepository();
    }

    /**
     * Synchronized on this bean, so concurrent calls to this counter update run one at a time. The
     * counter here is an Integer.
     */
    @Transactional(readOnly = false)
    synchronized public void updateDocsProcessados(SourceDataStats sourceDataStats, Integer counter) {
        getRepository().updateDocsProcessados(sourceDataStats, counter);
    }

    /**
     * Unlike updateDocsProcessados, this method takes a Long counter and is not synchronized, so
     * calls may overlap.
     */
    @Transactional(readOnly = false)
    public void updateDocsProcessadosValidos(SourceDataStats sourceDataStats, Long counter) {
        getRepository().updateDocsProcessadosValidos(sourceDataStats, counter);
    }
}
