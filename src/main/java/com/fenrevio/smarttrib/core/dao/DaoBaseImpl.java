package com.fenrevio.smarttrib.core.dao;

import java.io.Serializable;

import javax.persistence.EntityManager;
import javax.persistence.metamodel.ManagedType;

import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;

public class DaoBaseImpl<T extends Serializable, ID extends Serializable>
        extends SimpleJpaRepository<T, ID> implements DaoBase<T, ID> {

    private ManagedType<T> managedType;
    private JpaEntityInformation<T, ID> entityInformation;
    private EntityManager entityManager;


    public DaoBaseImpl(JpaEntityInformation<T, ID> entityInformation, EntityManager entityManager) {
        super(entityInformation, entityManager);
        this.entityInformation = entityInformation;
        this.entityManager = entityManager;
        // Runs after the field assignment above; moved earlier, getEntityManager would return null
        // and throw.
        managedType = this.getEntityManager().getMetamodel().managedType(this.getDomainClass());
    }

    /**
     * Returns the manager passed to the constructor.
     */
    public EntityManager getEntityManager() {
        return entityManager;
    }

}
