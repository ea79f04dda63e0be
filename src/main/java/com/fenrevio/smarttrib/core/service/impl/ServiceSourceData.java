/*
 * Reads SourceData rows through their DAO and looks one up by its source path together with a
 * table name.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoSourceData;
import com.fenrevio.smarttrib.core.model.SourceData;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceSourceData extends ServiceEntityAPI<SourceData, Long> {

    public ServiceSourceData(DaoBase<SourceData, Long> repository) {
        super(repository);
    }

    @Override
    public DaoSourceData getRepository() {
        return super.getRepository();
    }

    /**
     * Matches on the absolute path and the table together and returns whatever the DAO query
     * yields, with no caching.
     */
    public SourceData getByPathSource(String absolutePath, String table) {
      return getRepository().getByPathSourceAndTableDB(absolutePath, table);
    }
}
