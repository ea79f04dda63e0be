/*
 * Base repository contract that every DAO in this package extends for standard JPA operations.
 */
package com.fenrevio.smarttrib.core.dao;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface DaoBase<T, ID> extends JpaRepository<T, ID> {
}
