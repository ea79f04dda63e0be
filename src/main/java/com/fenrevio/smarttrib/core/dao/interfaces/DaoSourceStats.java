/*
 * Repository for source statistics, with two bulk updates of document counters.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.SourceDataStats;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface DaoSourceStats extends DaoBase<SourceDataStats,Long> {
    /**
     * Flushes pending changes before the update and clears the persistence context after it, so
     * entities loaded earlier must be re-read to see the new value.
     */
    @Modifying(flushAutomatically = true, clearAutomatically = true)
    @Query("update SourceDataStats s set s.numeroDocProcessados = ?2 where s =?1 and s.numeroDocProcessados < ?2")
    void updateDocsProcessados(SourceDataStats sourceDataStats, Integer numeroDocProcessados);
    @Modifying(flushAutomatically = true, clearAutomatically = true)
    @Query("update SourceDataStats s set s.nrDocValidos = ?2 where s =?1")
    void updateDocsProcessadosValidos(SourceDataStats sourceDataStats, Long nrDocValidos);

}
