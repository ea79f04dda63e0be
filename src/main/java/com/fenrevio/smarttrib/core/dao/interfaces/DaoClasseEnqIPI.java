/*
 * Repository for IPI enquadramento classes, with lookup by code.
 */
package com.fenrevio.smarttrib.core.dao.interfaces;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.model.ClasseEnqIPI;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoClasseEnqIPI extends DaoBase<ClasseEnqIPI,Long> {

    /**
     * Single result; more than one match with the same code raises an exception.
     */
    ClasseEnqIPI findByCodigo(String codigo);
}
