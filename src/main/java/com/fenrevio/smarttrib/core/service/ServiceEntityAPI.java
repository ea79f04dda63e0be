/*
 * Generic base for entity services: it wraps a DaoBase repository and exposes Spring-transactional
 * lookups, saves, counts and deletes. Subclasses hand their repository to the constructor and
 * override getRepository to narrow its type. Every operation here calls getRepository rather than
 * the field, so that override is the one used. Reads are declared readOnly and writes join the
 * caller's transaction; saveAndFlush alone commits in a transaction of its own.
 */
package com.fenrevio.smarttrib.core.service;

import com.fenrevio.smarttrib.core.dao.DaoBase;

import java.io.Serializable;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The class-level annotation makes REQUIRED propagation the default; each method below restates
 * readOnly for itself.
 */
@Service
@Transactional
public abstract class ServiceEntityAPI<T extends Serializable, ID extends Serializable> {

    protected final DaoBase<T, ID> repository;

    /**
     * Field-injected by Spring after construction, so it is still null inside the constructor;
     * saveAndFlush needs it to build its template.
     */
    @Autowired
    private PlatformTransactionManager transactionManager;

    /**
     * The cast is unchecked: the caller's expected type decides S, and a wrong choice fails with a
     * ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <S extends DaoBase<T, ID>> S getRepository() {
        return (S) repository;
    }

    public ServiceEntityAPI(DaoBase<T, ID> repository) {
        this.repository = repository;
    }

    @Transactional(readOnly = true)
    public List<T> getAll() {
        return getRepository().findAll();
    }

    @Transactional(readOnly = true)
    public T get(ID id) {
        // A null id returns null without querying, and an absent row also maps to null rather than
        // to an empty Optional.
        if (id == null) {
            return null;
        }
        Optional<T> found = getRepository().findById(id);
        if (found.isPresent()) {
            return found.get();
        }
        return null;
    }

    @Transactional(readOnly = false)
    public T save(T entity) {
        return getRepository().save(entity);
    }

    /**
     * REQUIRES_NEW commits this save on its own, independent of any caller transaction, so the row
     * is visible to other transactions at once. The template keeps it so when a subclass calls this
     * method directly, past the proxy (inside its own lock).
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = false)
    public T saveAndFlush(T entity) {
        // A new template is built on the injected manager for each call.
        TransactionTemplate novaTransacao = new TransactionTemplate(transactionManager);
        novaTransacao.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
        return novaTransacao.execute(status -> getRepository().saveAndFlush(entity));
    }

    @Transactional(readOnly = false)
    public Iterable<T> saveAll(Iterable<T> entities) {
        return getRepository().saveAll(entities);
    }

    @Transactional(readOnly = true)
    public Long countOf() {
        return getRepository().count();
    }

    @Transactional(readOnly = false)
    public void deleteById(ID id) {
        getRepository().deleteById(id);
    }

    @Transactional(readOnly = false)
    public void delete(T entity) {
        getRepository().delete(entity);
    }

    @Transactional(readOnly = false)
    public void deleteAll(Iterable<T> entities) {
        getRepository().deleteAll(entities);
    }

    @Transactional(readOnly = false)
    public void deleteAll() {
        getRepository().deleteAll();
    }

}
