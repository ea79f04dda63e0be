/*
 * Gives access to ResultTest rows through their DAO and lets callers remove them all.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoResultTest;
import com.fenrevio.smarttrib.core.model.ResultTest;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceResultTest extends ServiceEntityAPI<ResultTest, Long> {


    public ServiceResultTest(DaoBase<ResultTest, Long> repository) {
        super(repository);
    }

    @Override
    public DaoResultTest getRepository() {
        return super.getRepository();
    }

    /**
     * Overrides the inherited deleteAll to call the repository's deleteAll directly, removing
     * every ResultTest row.
     */
    @Override
    public void deleteAll() {
        getRepository().deleteAll();
    }
}
