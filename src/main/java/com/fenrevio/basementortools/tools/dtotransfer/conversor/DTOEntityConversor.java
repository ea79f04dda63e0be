package com.fenrevio.basementortools.tools.dtotransfer.conversor;

import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;

/**
 * Turns the value a DTO holds for a related entity (for example its id) back into the entity, when
 * a DTO is copied into an entity. T is the related entity class, S the type of the entity property
 * the DTO value stands for (the id's type). Registered on ToolDTOBuilder with addConversor.
 */
public abstract class DTOEntityConversor<T, S> {

    /**
     * Null in DTODefaultEntityConversor, which serves any entity class.
     */
    private final Class<T> entity;
    /**
     * The type of the id the DTO value stands for. It is Object in DTODefaultEntityConversor.
     */
    private final Class<S> fieldType;

    protected DTOEntityConversor(Class<T> entity, Class<S> fieldType) {
        this.entity = entity;
        this.fieldType = fieldType;
    }

    public Class<T> getEntity() {
        return entity;
    }

    public Class<S> getFieldType() {
        return fieldType;
    }

    /**
     * @param type the related entity class wanted
     * @param fieldName name of the property on the parent entity that receives the result
     * @param value the DTO value (null when the DTO holds none)
     * @return the entity to set on the parent, or null
     */
    public abstract T convertToEntity(Class<? extends T> type, String fieldName, Object value) throws ExceptionReflection;
}
