/*
 * Repository giving standard persistence operations for ResultTest records.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.ResultTest;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoResultTest extends DaoBase<ResultTest, Long> {
}
