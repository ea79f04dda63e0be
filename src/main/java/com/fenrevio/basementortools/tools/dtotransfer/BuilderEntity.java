/*
 * Copies values from a DTO (type S) onto an entity (type T) by walking the field pairs held by the
 * ToolDTOBuilder, reading each DTO property through its getter and writing the entity property
 * through its setter. Each pair's field type picks the path: plain values are copied as they are,
 * object fields go through a conversor, nested objects recurse into the entity's current value
 * with the child pairs, and collections are rebuilt element by element. The builder supplies the
 * entity class, the top-level pairs and the conversor list, and this class never changes them.
 * Reflection failures are logged and rethrown as ExceptionReflection.
 */
package com.fenrevio.basementortools.tools.dtotransfer;

import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementortools.tools.dtotransfer.conversor.DTODefaultEntityConversor;
import com.fenrevio.basementortools.tools.dtotransfer.conversor.DTOEntityConversor;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

class BuilderEntity<T, S> {

    private final ToolDTOBuilder<T, S> builder;
    /**
     * Defaults to true; when false, every OBJECT_FIELD pair is skipped and the entity keeps
     * whatever value that property already had.
     */
    private boolean convertFindEntities = true;

    public BuilderEntity(ToolDTOBuilder<T, S> builder) {
        this.builder = builder;
    }

    public BuilderEntity(ToolDTOBuilder<T, S> builder, boolean convertFindEntities) {
        this.builder = builder;
        this.convertFindEntities = convertFindEntities;
    }

    /**
     * Needs an accessible no-arg constructor on the entity class. A null DTO still returns a new,
     * empty entity, because the early null return inside toEntityInternal is ignored here.
     */
    public T toEntity(S data) throws ExceptionReflection {
        try {
            T ret = builder.entityClass.newInstance();
            toEntityInternal(ret, data, builder.fieldsPair);
            return ret;
        } catch (InstantiationException ex) {
            Logger.getLogger(BuilderEntity.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionReflection(ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(BuilderEntity.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionReflection(ex);
        }
    }

    /**
     * Merges the DTO into an existing entity, so entity properties without a pair keep their
     * values; a null base gets a fresh instance, and a null DTO returns the base unchanged.
     */
    public T toEntity(T base, S data) throws ExceptionReflection {
        T ret = base;
        if (ret == null) {
            try {
                ret = builder.entityClass.newInstance();
            } catch (InstantiationException ex) {
                Logger.getLogger(BuilderEntity.class.getName()).log(Level.SEVERE, null, ex);
                throw new ExceptionReflection(ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(BuilderEntity.class.getName()).log(Level.SEVERE, null, ex);
                throw new ExceptionReflection(ex);
            }
        }
        toEntityInternal(ret, data, builder.fieldsPair);
        return ret;
    }

    /**
     * Used for nested objects and collection elements. It returns the instance, not the inner
     * result, so a null DTO gives an empty new instance of the given type.
     */
    private Object toEntityInternal(Class type, Object data, Object base, List<FieldPair> pairs) throws ExceptionReflection {
        Object ret = base;
        if (ret == null) {
            try {
                ret = type.newInstance();
            } catch (InstantiationException ex) {
                Logger.getLogger(BuilderEntity.class.getName()).log(Level.SEVERE, null, ex);
                throw new ExceptionReflection(ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(BuilderEntity.class.getName()).log(Level.SEVERE, null, ex);
                throw new ExceptionReflection(ex);
            }
        }
        toEntityInternal(ret, data, pairs);
        return ret;
    }

    /**
     * Returns null only for a null DTO, otherwise the same entity it was given, after applying the
     * pairs in list order.
     */
    private Object toEntityInternal(Object entity, Object dto, List<FieldPair> pairs) throws ExceptionReflection {
        if (dto == null) {
            return null;
        }
        for (FieldPair f : pairs) {
            // The DTO value is read for every pair, even when the OBJECT_FIELD branch then skips
            // it.
            Object set = invockeGetMethod(f.getFieldDTO(), dto);

            switch (f.getFieldType()) {
                case PRIMITIVE: {
                    // invockeSetMethod may still convert the value (Long to Date, String to
                    // byte[]) before calling the setter.
                    invockeSetMethod(f.getFieldEntity(), entity, set);
                    break;
                }
                case OBJECT_FIELD: {
                    if (!f.getOnlyView() && isConvertFindEntities()) {
                        // The lookup key is the pair's entity type together with the parent entity
                        // property's type, so the pair must carry a parent descriptor.
                        DTOEntityConversor conversor = getConversor(f.getFieldEntityType(), f.getFieldParentEntity().getPropertyType());
                        if (conversor != null) {
                            String fieldName = f.getFieldEntity().getName();
                            Class type = f.getFieldEntityType();
                            // The conversor receives the target type and the entity field name and
                            // returns the value that is then set on the entity.
                            set = conversor.convertToEntity(type, fieldName, set);
                            invockeSetMethod(f.getFieldEntity(), entity, set);
                        } else {
                            // Not reachable: getConversor falls back to a
                            // default conversor and never returns null.
                            throw new ExceptionErroProgramacao("Nao foi definido um conversor de entidades.");
                        }
                    }
                    break;
                }
                case OBJECT: {
                    if (set != null) {
                        // Reusing the entity's current nested object keeps its unmapped
                        // properties; only when it is null is a new one created.
                        Object base = invockeGetMethod(f.getFieldEntity(), entity);
                        set = toEntityInternal(f.getFieldEntity().getPropertyType(), set, base, f.getChildren());
                        invockeSetMethod(f.getFieldEntity(), entity, set);
                    }
                    break;
                }
                case OBJECT_COLLECTION: {
                    try {
                        if (set != null) {
                            Collection collections = (Collection) set;
                            // An existing entity collection is cleared and refilled in place, so
                            // the entity keeps the same collection object.
                            Collection nova = (Collection) invockeGetMethod(f.getFieldEntity(), entity);
                            if (nova == null) {
                                // The new collection follows the entity property's collection
                                // type, as BuilderDTO does for the DTO side.
                                nova = BuilderDTO.getInternalType(f.getFieldEntityCollectionType()).newInstance();
                            } else {
                                nova.clear();
                            }
                            // Each element becomes a fresh entity (base null) built from the child
                            // pairs; a null DTO element becomes an empty instance.
                            for (Object child : collections) {
                                Object base = null;
                                set = toEntityInternal(f.getFieldEntityType(), child, base, f.getChildren());
                                nova.add(set);
                            }
                            invockeSetMethod(f.getFieldEntity(), entity, nova);
                        } else {
                            // A null DTO collection sets the entity property to null rather than
                            // emptying it.
                            invockeSetMethod(f.getFieldEntity(), entity, null);
                        }

                    } catch (InstantiationException ex) {
                        Logger.getLogger(BuilderEntity.class.getName()).log(Level.SEVERE, null, ex);
                        throw new ExceptionReflection(ex);
                    } catch (IllegalAccessException ex) {
                        Logger.getLogger(BuilderEntity.class.getName()).log(Level.SEVERE, null, ex);
                        throw new ExceptionReflection(ex);
                    }
                    break;
                }
            }
        }
        return entity;
    }

    /**
     * Two passes over the conversor list, first match wins in each. Example: with conversors
     * A(Object, Number) listed before B(Foo, Long), the key (Foo, Long) returns B in the exact
     * pass even though A would match by assignability in the second pass.
     */
    private DTOEntityConversor getConversor(Class fieldEntityType, Class<?> fieldType) {
        DTODefaultEntityConversor def = null;
        for (DTOEntityConversor<T, S> conversor : builder.conversors) {
            if (fieldEntityType.equals(conversor.getEntity()) && fieldType.equals(conversor.getFieldType())) {
                return conversor;
            }
        }
        for (DTOEntityConversor<T, S> conversor : builder.conversors) {
            // Conversors with a null entity type are skipped here, and the field-type check
            // assumes a non-null getFieldType().
            if (conversor.getEntity() != null && conversor.getEntity().isAssignableFrom(fieldEntityType)
                    && conversor.getFieldType().isAssignableFrom(fieldType)) {
                return conversor;
            }
        }
        if (def == null) {
            def = new DTODefaultEntityConversor();
        }
        return def;
    }

    /**
     * Calls the property's getter on the given object; null descriptors or a missing read method
     * fail before invoke.
     */
    private Object invockeGetMethod(PropertyDescriptor fieldEntity, Object entity) throws ExceptionReflection {
        try {
            return fieldEntity.getReadMethod().invoke(entity);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(BuilderDTO.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionReflection(ex);
        } catch (IllegalArgumentException ex) {
            Logger.getLogger(BuilderDTO.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionReflection(ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(BuilderDTO.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionReflection(ex);
        }
    }

    private void invockeSetMethod(PropertyDescriptor field, Object target, Object set) throws ExceptionReflection {
        try {
            // Example: a Long 1000 going to a Date property is set as new Date(1000), one second
            // after the epoch.
            if (field.getPropertyType().equals(Date.class) && set != null && (set.getClass().equals(Long.class))) {//Check to Date
                set = new Date(((Long) set).longValue());
            } else if (field.getPropertyType().equals(byte[].class) && set != null && set.getClass().equals(String.class)) {
                // getBytes() without arguments encodes with the platform default charset.
                set = set.toString().getBytes();
            }
            // A null value passed to a setter with a primitive parameter raises
            // IllegalArgumentException, which is wrapped below.
            field.getWriteMethod().invoke(target, set);
        } catch (IllegalAccessException ex) {
            // Prints the setter name, the value and its class to standard output before logging.
            System.out.println("Erro ao chamar o metodo " + field.getWriteMethod().getName() + " valor " + set + " tipo: " + (set != null ? set.getClass() : ""));
            Logger.getLogger(BuilderDTO.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionReflection(ex);
        } catch (IllegalArgumentException ex) {
            System.out.println("Erro ao chamar o metodo " + field.getWriteMethod().getName() + " valor " + set + " tipo: " + (set != null ? set.getClass() : ""));
            Logger.getLogger(BuilderDTO.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionReflection(ex);
        } catch (InvocationTargetException ex) {
            System.out.println("Erro ao chamar o metodo " + field.getWriteMethod().getName() + " valor " + set + " tipo: " + (set != null ? set.getClass() : ""));
            Logger.getLogger(BuilderDTO.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionReflection(ex);
        }
    }

    public boolean isConvertFindEntities() {
        return convertFindEntities;
    }

    /**
     * Can be changed between conversions; it is read again for each OBJECT_FIELD pair.
     */
    public void setConvertFindEntities(boolean convertFindEntities) {
        this.convertFindEntities = convertFindEntities;
    }
}
