package com.fenrevio.basementortools.tools.dtotransfer;

import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOMethod;
import com.fenrevio.basementortools.tools.dtotransfer.conversor.DTODefaultEntityConversor;
import com.fenrevio.basementortools.tools.dtotransfer.conversor.DTOEntityConversor;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Copies an entity of type T into a new DTO of type S and back. The mapping (fieldsPair) is worked
 * out once, in the constructor, by pairing every DTO property that has a getter and a setter with
 * the entity property of the same name:
 * <ul>
 * <li>same type (primitives and their wrappers count as one), or an entity Date with a DTO Long
 * (epoch milliseconds): PRIMITIVE, copied both ways;</li>
 * <li>collections of beans on both sides: OBJECT_COLLECTION, each element converted with the
 * mapping between the two element types;</li>
 * <li>a bean on both sides: OBJECT, converted with the mapping between the two types;</li>
 * <li>an entity bean with a DTO value of its id's type (@Id property, else "id"): OBJECT_FIELD; the
 * DTO gets the id, and going back a conversor (see addConversor) turns it into the entity;</li>
 * <li>any other entity value (not an array or collection) with a String DTO property: METHOD_FIELD_TO_STRING, the value's
 * toString (DTO side only);</li>
 * <li>a DTO property marked with DTOMethod: METHOD_OBJ_PATH, or METHOD_TO_STRING for the path
 * "toString" (DTO side only).</li>
 * </ul>
 * DTO properties with no entity counterpart, or whose types fit none of these, are left out; so
 * are entity properties without a setter (except for OBJECT_FIELD, kept read-only): map those with
 * DTOMethod. Both classes need a public no-argument constructor.
 */
public class ToolDTOBuilder<T, S> {

    public enum FIELD_TYPE {
        PRIMITIVE,
        OBJECT_FIELD,
        OBJECT,
        OBJECT_COLLECTION,
        METHOD_FIELD_TO_STRING,
        METHOD_TO_STRING,
        METHOD_OBJ_PATH,
        /**
         * Skipped by both builders; not produced by the automatic pairing.
         */
        IGNORE_ACCESS_BUILDER_DTO
    }

    private static final String TO_STRING = "toString";

    final Class<T> entityClass;
    final Class<S> dtoClass;
    final List<FieldPair> fieldsPair;
    /**
     * Searched in registration order by BuilderEntity for OBJECT_FIELD pairs.
     */
    final List<DTOEntityConversor> conversors = new LinkedList<>();

    public ToolDTOBuilder(Class<T> entityClass, Class<S> dtoClass) throws ExceptionReflection {
        this.entityClass = entityClass;
        this.dtoClass = dtoClass;
        try {
            // The mapping is built once per builder and reused by every toDTO and toEntity call.
            this.fieldsPair = buildPairs(entityClass, dtoClass, new HashSet<>());
        } catch (IntrospectionException ex) {
            // Introspection failure is wrapped in the checked ExceptionReflection.
            throw new ExceptionReflection(ex);
        }
    }

    /**
     * Registers a conversor for OBJECT_FIELD pairs; an exact match on entity and id type wins,
     * then the first registered one whose types are supertypes; with none,
     * DTODefaultEntityConversor is used.
     */
    public ToolDTOBuilder<T, S> addConversor(DTOEntityConversor conversor) {
        conversors.add(conversor);
        return this;
    }

    /**
     * A new DTO filled from the entity; null for a null entity.
     */
    public S toDTO(T entity) throws ExceptionReflection {
        if (entity == null) {
            return null;
        }
        // Each call gets a new BuilderDTO working from this builder's mapping and conversors.
        return new BuilderDTO<>(this).toDTO(entity);
    }

    /**
     * A new entity filled from the DTO.
     */
    public T toEntity(S dto) throws ExceptionReflection {
        return new BuilderEntity<>(this).toEntity(dto);
    }

    /**
     * Fills base (a new entity when null) from the DTO and returns it.
     */
    public T toEntity(T base, S dto) throws ExceptionReflection {
        return new BuilderEntity<>(this).toEntity(base, dto);
    }

    /**
     * As toEntity(base, dto); with convertFindEntities false the related entities (OBJECT_FIELD
     * pairs) are left as they are on base.
     */
    public T toEntity(T base, S dto, boolean convertFindEntities) throws ExceptionReflection {
        return new BuilderEntity<>(this, convertFindEntities).toEntity(base, dto);
    }

    /**
     * path holds the entity/DTO class pairs being built above this one, so a relation back to
     * one of them is left out instead of recursing without end.
     */
    private List<FieldPair> buildPairs(Class entityType, Class dtoType, Set<String> path) throws IntrospectionException {
        List<FieldPair> pairs = new LinkedList<>();
        // The key is the class pair, so the same entity can still map to a different DTO type
        // along one path.
        String key = entityType.getName() + "->" + dtoType.getName();
        // Pair already on the path, as in parent to child to parent: the inner relation gets an
        // empty mapping instead of recursing.
        if (!path.add(key)) {
            return pairs;
        }
        Map<String, PropertyDescriptor> entityProps = new HashMap<>();
        for (PropertyDescriptor p : Introspector.getBeanInfo(entityType).getPropertyDescriptors()) {
            // Only readable entity properties are candidates. "class" comes from getClass and is
            // excluded.
            if (p.getReadMethod() != null && !p.getName().equals("class")) {
                entityProps.put(p.getName(), p);
            }
        }
        for (PropertyDescriptor pd : Introspector.getBeanInfo(dtoType).getPropertyDescriptors()) {
            // DTO properties need both accessors because each is read in one direction and written
            // in the other.
            if (pd.getReadMethod() == null || pd.getWriteMethod() == null) {
                continue;
            }
            // DTOMethod takes precedence over an entity property of the same name.
            DTOMethod method = getDTOMethod(dtoType, pd);
            if (method != null) {
                if (TO_STRING.equals(method.methodPath())) {
                    pairs.add(new FieldPair(FIELD_TYPE.METHOD_TO_STRING, pd));
                } else {
                    pairs.add(new FieldPair(FIELD_TYPE.METHOD_OBJ_PATH, pd, method));
                }
                continue;
            }
            PropertyDescriptor pe = entityProps.get(pd.getName());
            if (pe != null) {
                FieldPair pair = buildPair(pe, pd, path);
                if (pair != null) {
                    pairs.add(pair);
                }
            }
        }
        // Removed on the way out, so a class reached by two separate branches that form no cycle
        // is mapped in both.
        path.remove(key);
        return pairs;
    }

    private FieldPair buildPair(PropertyDescriptor pe, PropertyDescriptor pd, Set<String> path) throws IntrospectionException {
        Class te = pe.getPropertyType();
        Class td = pd.getPropertyType();
        // Without an entity setter, only OBJECT_FIELD (as read-only) and METHOD_FIELD_TO_STRING
        // pairs can still be made.
        boolean writable = pe.getWriteMethod() != null;
        if (Collection.class.isAssignableFrom(te) && Collection.class.isAssignableFrom(td)) {
            // Raw collection types yield no element type, and the pair is skipped.
            Class elemEntity = getElementType(pe.getReadMethod().getGenericReturnType());
            Class elemDTO = getElementType(pd.getReadMethod().getGenericReturnType());
            if (!writable || elemEntity == null || elemDTO == null) {
                return null;
            }
            if (isBean(elemEntity) && isBean(elemDTO)) {
                // The element mapping shares path, so elements that lead back to a class being
                // built are cut off.
                FieldPair pair = new FieldPair(FIELD_TYPE.OBJECT_COLLECTION, pe, pd, buildPairs(elemEntity, elemDTO, path), elemEntity, elemDTO);
                pair.setFieldEntityCollectionType(te);
                pair.setFieldDTOCollectionType(td);
                return pair;
            }
            // Value collections pair only on exactly equal collection and element types:
            // List<String> against Set<String> or ArrayList<String> is skipped.
            if (te.equals(td) && elemEntity.equals(elemDTO)) {
                return new FieldPair(FIELD_TYPE.PRIMITIVE, pe, pd, te, td, false);
            }
            return null;
        }
        // wrap lets int match Integer, and Date with Long is the only cross-type case. Checked
        // before the bean case, so a bean of the same class on both sides becomes PRIMITIVE rather
        // than being converted property by property.
        if (wrap(te).equals(wrap(td)) || (te.equals(Date.class) && wrap(td).equals(Long.class))) {
            return writable ? new FieldPair(FIELD_TYPE.PRIMITIVE, pe, pd, te, td, false) : null;
        }
        if (isBean(te) && isBean(td)) {
            return writable ? new FieldPair(FIELD_TYPE.OBJECT, pe, pd, buildPairs(te, td, path), te, td) : null;
        }
        // Reached only when the DTO type is not also a bean.
        if (isBean(te)) {
            PropertyDescriptor id = DTODefaultEntityConversor.getIdProperty(te);
            // The DTO type must equal the id type, boxed or not: a long id pairs with a Long DTO
            // property.
            if (id != null && wrap(id.getPropertyType()).equals(wrap(td))) {
                // !writable keeps the pair but marks it read-only, instead of dropping it like the
                // other kinds.
                return new FieldPair(FIELD_TYPE.OBJECT_FIELD, pe, id, pd, te, td, !writable);
            }
        }
        // Catches every other value, such as enums, numbers of another type and beans whose id
        // type differs, when the DTO side is a String.
        if (td.equals(String.class) && !te.isArray() && !Collection.class.isAssignableFrom(te)) {
            return new FieldPair(FIELD_TYPE.METHOD_FIELD_TO_STRING, pe, pd);
        }
        return null;
    }

    private DTOMethod getDTOMethod(Class dtoType, PropertyDescriptor pd) {
        // The annotation may be on the field or on the getter; the field wins. getField may give
        // null when no field has the property's name.
        Field field = ToolReflections.getField(dtoType, pd.getName());
        if (field != null && field.getAnnotation(DTOMethod.class) != null) {
            return field.getAnnotation(DTOMethod.class);
        }
        return pd.getReadMethod().getAnnotation(DTOMethod.class);
    }

    private Class getElementType(Type type) {
        if (type instanceof ParameterizedType) {
            // Only the first type argument is used, which is E for a Collection<E>.
            return ToolReflections.getGenericTypeClass((ParameterizedType) type, 0);
        }
        return null;
    }

    /**
     * Classes of the JDK (String, numbers, dates, collections...), primitives, enums and arrays are
     * values; any other class is a bean whose properties are mapped one by one.
     */
    private boolean isBean(Class type) {
        // Decided by package name: "java." classes are values, while javax.* and other library
        // classes count as beans.
        return !(type.isPrimitive() || type.isEnum() || type.isArray() || type.getName().startsWith("java."));
    }

    private Class wrap(Class type) {
        if (!type.isPrimitive()) {
            return type;
        }
        // Maps primitives to wrappers so int and Integer compare equal; any other type, void
        // included, comes back as is.
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        } else if (type == char.class) {
            return Character.class;
        }
        return type;
    }
}
