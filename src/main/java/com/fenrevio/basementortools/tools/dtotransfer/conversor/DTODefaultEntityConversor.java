package com.fenrevio.basementortools.tools.dtotransfer.conversor;

import com.fenrevio.basementorexceptions.exceptions.impl.reflection.EnumReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;

import javax.persistence.Id;

/**
 * Used when no registered conversor fits: builds a new instance of the entity class carrying only
 * the id given by the DTO (a reference for JPA to resolve), or null when the DTO holds no value.
 */
public class DTODefaultEntityConversor extends DTOEntityConversor<Object, Object> {

    public DTODefaultEntityConversor() {
        // This conversor has no entity class of its own, so getEntity stays null. convertToEntity
        // works from the type it is given instead.
        super(null, Object.class);
    }

    @Override
    public Object convertToEntity(Class<?> type, String fieldName, Object value) throws ExceptionReflection {
        // A value that already is the entity passes through unchanged. Null gives null, so the
        // parent's relation is left empty.
        if (value == null || type.isInstance(value)) {
            return value;
        }
        try {
            PropertyDescriptor id = getIdProperty(type);
            if (id == null || id.getWriteMethod() == null) {
                throw new ExceptionReflection(EnumReflection.NO_SUCH_FIELD, "id de " + type.getName() + " (" + fieldName + ")");
            }
            // The entity needs a no-argument constructor. Without one, NoSuchMethodException is
            // wrapped into ExceptionReflection.
            Object ret = type.getDeclaredConstructor().newInstance();
            id.getWriteMethod().invoke(ret, value);
            return ret;
        } catch (IntrospectionException | ReflectiveOperationException | IllegalArgumentException ex) {
            // IllegalArgumentException: the DTO value does not fit the id's type.
            throw new ExceptionReflection(ex);
        }
    }

    /**
     * The property marked with javax.persistence.Id (on its field or getter), else the property
     * named "id"; null when there is neither.
     */
    public static PropertyDescriptor getIdProperty(Class<?> type) throws IntrospectionException {
        PropertyDescriptor named = null;
        // An @Id property wins wherever it appears. A property named id only counts when no @Id is
        // found, so the loop cannot stop at it.
        for (PropertyDescriptor p : Introspector.getBeanInfo(type).getPropertyDescriptors()) {
            // Write-only properties have no getter, so they can carry neither an @Id getter nor be
            // read back.
            if (p.getReadMethod() == null) {
                continue;
            }
            Field field = ToolReflections.getField(type, p.getName());
            if (p.getReadMethod().isAnnotationPresent(Id.class) || (field != null && field.isAnnotationPresent(Id.class))) {
                return p;
            }
            if (p.getName().equals("id")) {
                named = p;
            }
        }
        return named;
    }
}
