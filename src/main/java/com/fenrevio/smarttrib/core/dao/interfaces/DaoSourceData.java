/*
 * Repository for source-data records, located by source path and database table.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.SourceData;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoSourceData extends DaoBase<SourceData, Long> {
    /**
     * Both pathSource and tableDB must match; returns null when absent.
     */
    SourceData getByPathSourceAndTableDB(String path, String nameDb);
}
