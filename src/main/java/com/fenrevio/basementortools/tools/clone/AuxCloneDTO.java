/*
 * Produces a copy of a DTO whose identifier and version properties are cleared along every path
 * that the given entity class cascades to. The entity class is walked first through its bean
 * properties, following relations whose JPA or Hibernate cascade allows it, and each @Id or
 * @Version property met becomes a dotted path such as "items.id". Each path is then followed on
 * the cloned DTO by matching field names. Every object and collection on the way is replaced with
 * a fresh shallow copy before the last property is set to null. The visited set is shared by the
 * recursive walk and holds only the classes on the current branch.
 */
package com.fenrevio.basementortools.tools.clone;

import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.persistence.CascadeType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Version;

import org.apache.commons.beanutils.BeanUtils;
import org.hibernate.annotations.Cascade;

public class AuxCloneDTO<Z, T> {

    private final Class<Z> entityClass;
    private final T dto;
    /**
     * The classes on the current path of the walk, so a cycle of cascading relations ends.
     */
    private final Set<Class> visitadas = new HashSet<>();

    public AuxCloneDTO(Class<Z> entityClass, T dto) {
        this.entityClass = entityClass;
        this.dto = dto;
    }

    /**
     * The DTO is shallow-copied before anything else, so the caller's top-level object is never
     * written. Paths come only from the entity class, not from the DTO, and each checked
     * reflection failure is rewrapped as ExceptionReflection.
     */
    public T cloneDTO() throws ExceptionReflection {
        try {
            T cloned = (T) cloneObj(dto);
            List<StringBuilder> pathMethods = getPathMethods(entityClass);
            setNull(cloned, pathMethods);
            return cloned;
        } catch (InstantiationException ex) {
            throw new ExceptionReflection(ex);
        } catch (IllegalAccessException ex) {
            throw new ExceptionReflection(ex);
        } catch (IntrospectionException ex) {
            throw new ExceptionReflection(ex);
        } catch (InvocationTargetException ex) {
            throw new ExceptionReflection(ex);
        } catch (NoSuchMethodException ex) {
            throw new ExceptionReflection(ex);
        }
    }

    private List<StringBuilder> getPathMethods(Class<Z> entityClass) throws IntrospectionException, IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException {
        // Paths pile up here in walk order; the walk starts with an empty prefix and the cascade
        // flag set to true.
        List<StringBuilder> fields = new LinkedList<>();
        checkProperty(entityClass, new StringBuilder(), fields, true);
        return fields;
    }

    private void checkProperty(Class baseClass, StringBuilder path, List<StringBuilder> fields, boolean cascadePrev) throws IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException, IntrospectionException {
        if (!visitadas.add(baseClass)) {
            return;
        }
        // The Introspector also reports the getClass property; it has no setter, so the
        // per-property check drops it.
        BeanInfo bInfo = Introspector.getBeanInfo(baseClass);
        PropertyDescriptor[] props = bInfo.getPropertyDescriptors();
        for (PropertyDescriptor p : props) {
            checkProperty(baseClass, p, path, fields, cascadePrev);
        }
        // Removing the class once its properties are done lets another branch reach it again, so
        // two relations to the same class each yield their own paths, e.g. "billing.id" and
        // "shipping.id".
        visitadas.remove(baseClass);
    }

    private void checkProperty(Class baseClass, PropertyDescriptor p, StringBuilder path, List<StringBuilder> fields, boolean isCascadePrev)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, IntrospectionException {
        // Only properties with both a getter and a setter count. Annotations are read from the
        // getter first, then from the field of the same name, and any found on the field replace
        // the getter's. The target class is taken only from the getter's relation annotation and
        // is resolved again from the types when the field alone carries the relation.
        if ((p.getReadMethod() != null) && (p.getWriteMethod() != null)) {
            Method read = p.getReadMethod();
            Field field = ToolReflections.getField(baseClass, p.getName());
            Cascade cascadeHibernate = null;
            CascadeType[] cascade = null;
            Id id = null;
            Version version = null;
            Class targetClass = null;
            if (read != null) {
                OneToMany oneToMany = read.getAnnotation(OneToMany.class);
                ManyToOne manyToOne = read.getAnnotation(ManyToOne.class);
                OneToOne oneToOne = read.getAnnotation(OneToOne.class);
                ManyToMany manyToMany = read.getAnnotation(ManyToMany.class);
                cascadeHibernate = read.getAnnotation(Cascade.class);
                id = p.getReadMethod().getAnnotation(Id.class);
                version = p.getReadMethod().getAnnotation(Version.class);
                if (oneToMany != null) {
                    cascade = oneToMany.cascade();
                    targetClass = getTargetEntity(oneToMany.targetEntity(), p.getReadMethod(), field);
                }
                if (manyToOne != null) {
                    cascade = manyToOne.cascade();
                    targetClass = getTargetEntity(manyToOne.targetEntity(), p.getReadMethod(), field);
                }
                if (oneToOne != null) {
                    cascade = oneToOne.cascade();
                    targetClass = getTargetEntity(oneToOne.targetEntity(), p.getReadMethod(), field);
                }
                if (manyToMany != null) {
                    cascade = manyToMany.cascade();
                    targetClass = getTargetEntity(manyToMany.targetEntity(), p.getReadMethod(), field);
                }
            }
            if (field != null) {
                OneToMany oneToMany = field.getAnnotation(OneToMany.class);
                ManyToOne manyToOne = field.getAnnotation(ManyToOne.class);
                OneToOne oneToOne = field.getAnnotation(OneToOne.class);
                ManyToMany manyToMany = field.getAnnotation(ManyToMany.class);
                if (oneToMany != null) {
                    cascade = oneToMany.cascade();
                }
                if (manyToOne != null) {
                    cascade = manyToOne.cascade();
                }
                if (oneToOne != null) {
                    cascade = oneToOne.cascade();
                }
                if (manyToMany != null) {
                    cascade = manyToMany.cascade();
                }
                if (field.getAnnotation(Id.class) != null) {
                    id = field.getAnnotation(Id.class);
                }
                if (field.getAnnotation(Version.class) != null) {
                    version = field.getAnnotation(Version.class);
                }
                if (field.getAnnotation(Cascade.class) != null) {
                    cascadeHibernate = field.getAnnotation(Cascade.class);
                }
            }
            // Recurses only into relations that cascade PERSIST, MERGE, SAVE_UPDATE or ALL. A
            // class already on the current path is not walked again, so a cycle of cascading
            // relations ends there.
            if (isCascade(cascade, cascadeHibernate) && field != null) {
                // targetClass is null when only the field carries the relation, so the element or
                // property type is derived here. For example, a getter returning List<Item> gives
                // Item, and the prefix "" grows to "items." for Item's properties.
                baseClass = getTargetEntity(targetClass, read, field);
                checkProperty(baseClass, new StringBuilder(path + field.getName() + "."), fields, isCascadePrev);
            }
            // The flag is true at the root and handed down unchanged, so every @Id or @Version
            // property with a backing field reached in the walk is recorded. A relation property
            // itself is recorded only if it also carries one of these.
            if (isCascadePrev && field != null) {
                if (id != null || version != null) {
                    fields.add(new StringBuilder(path + field.getName()));
                }
            }
            return;
        }
    }

    /**
     * Either annotation alone is enough, and both absent gives false. The Hibernate list is still
     * checked when the JPA array is present but holds no match.
     */
    private boolean isCascade(CascadeType[] cascade, Cascade cascadeHibernate) {
        if (cascade != null) {
            if (Arrays.asList(cascade).contains(CascadeType.ALL)) {
                return true;
            }
            if (Arrays.asList(cascade).contains(CascadeType.MERGE)) {
                return true;
            }
            if (Arrays.asList(cascade).contains(CascadeType.PERSIST)) {
                return true;
            }
        }
        if (cascadeHibernate != null) {
            if (Arrays.asList(cascadeHibernate.value()).contains(org.hibernate.annotations.CascadeType.PERSIST)) {
                return true;
            }
            if (Arrays.asList(cascadeHibernate.value()).contains(org.hibernate.annotations.CascadeType.MERGE)) {
                return true;
            }
            if (Arrays.asList(cascadeHibernate.value()).contains(org.hibernate.annotations.CascadeType.SAVE_UPDATE)) {
                return true;
            }
            if (Arrays.asList(cascadeHibernate.value()).contains(org.hibernate.annotations.CascadeType.ALL)) {
                return true;
            }
        }

        return false;
    }

    /**
     * An explicit targetEntity wins unless it is the void default, which the case-insensitive name
     * test also matches for Void. Otherwise the getter's type is used, then the field's. For a
     * collection the first type argument is taken, e.g. Set<Tag> gives Tag, and the cast needs the
     * type declared with its generic argument. When nothing fits, null is returned.
     */
    private Class getTargetEntity(Class targetEntity, Method readMethod, Field field) {
        if (targetEntity != null && !targetEntity.getSimpleName().equalsIgnoreCase("void")) {
            return targetEntity;
        }
        if (readMethod != null) {
            if (Collection.class.isAssignableFrom(readMethod.getReturnType())) {
                Type genericType = readMethod.getGenericReturnType();
                Class type = ToolReflections.getGenericTypeClass((ParameterizedType) genericType, 0);
                if (type != null) {
                    return type;
                }
            } else {
                return readMethod.getReturnType();
            }
        }
        if (field != null) {
            if (Collection.class.isAssignableFrom(field.getType())) {
                Type genericType = field.getGenericType();
                Class type = ToolReflections.getGenericTypeClass((ParameterizedType) genericType, 0);
                if (type != null) {
                    return type;
                }
            } else {
                return field.getType();
            }
        }
        return null;
    }

    private void setNull(T cloned, List<StringBuilder> pathMethods) throws ExceptionReflection, InstantiationException, IllegalAccessException {
        // Each path runs from the top of the clone on its own, so paths sharing a prefix, such as
        // "items.id" and "items.version", copy the items twice. The second pass starts from the
        // first pass's copies, so both clears survive.
        for (StringBuilder pathMethod : pathMethods) {
            setNull(pathMethod.toString(), cloned);
        }
    }

    private void setNull(String path, Object cloned) throws ExceptionReflection, InstantiationException, IllegalAccessException {
        String atual = path;
        // A path the helper reports as holding no data ends the recursion.
        if (!TMethods.isStrWithData(path)) {
            return;
        }
        // Only the first segment is used at this level, e.g. "items.id" gives "items"; a path with
        // no dot is used whole.
        if (atual.indexOf(".") > 0) {
            atual = atual.substring(0, atual.indexOf("."));
        }
        System.out.println(atual);
        Field f = ToolReflections.getField(cloned.getClass(), atual);
        // A property the entity has but the DTO lacks is skipped, and that branch stays as copied.
        if (f == null) {
            return;
        }
        Class type = f.getType();
        // A type the helper classes as primitive ends the path and is set to null through its
        // setter.
        if (ToolReflections.isPrimitive(type)) {
            Method writeMethod = ToolReflections.getWriteMethod(cloned.getClass(), atual);
            ToolReflections.setIt(writeMethod, cloned, new Object[]{null});
        } else if (Collection.class.isAssignableFrom(type)) {
            Collection data = (Collection) ToolReflections.getFieldValueFromGetMethod(atual, cloned);
            if (data != null) {
                // The new collection is built from the original's class by its no-arg constructor,
                // so the DTO's collection type needs one. The original collection is only read.
                Collection copy = (Collection) data.getClass().newInstance();
                // Strips the segment and its dot, e.g. "items.id" becomes "id", which is then
                // applied to each element.
                path = path.substring(atual.length() + 1);
                for (Object object : data) {
                    Object aux = cloneObj(object);
                    // Cleared before it is added, so a set hashes the element by its final values.
                    setNull(path, aux);
                    copy.add(aux);
                }
                Method writeMethod = ToolReflections.getWriteMethod(cloned.getClass(), atual);
                ToolReflections.setIt(writeMethod, cloned, copy);
            }
        } else {
            path = path.substring(atual.length() + 1);
            // The single related object is copied and the copy is set on the parent before the
            // rest of the path runs on it. The clear therefore lands on the copy and not on the
            // object the caller's DTO still holds.
            Object aux = ToolReflections.getFieldValueFromGetMethod(atual, cloned);
            // A null related value ends this branch.
            if (aux != null) {
                aux = cloneObj(aux);
                Method writeMethod = ToolReflections.getWriteMethod(cloned.getClass(), atual);
                ToolReflections.setIt(writeMethod, cloned, aux);
                setNull(path, aux);
            }
        }
    }

    private void setNull(StringTokenizer sk, Field f, Class type, T cloned) {
    }

    /**
     * BeanUtils.cloneBean creates a new instance of the same class and copies the properties by
     * reference, so nested objects stay shared until setNull copies them.
     */
    private Object cloneObj(Object aux) throws ExceptionReflection {
        try {
            return BeanUtils.cloneBean(aux);
        } catch (IllegalAccessException ex) {
            throw new ExceptionReflection(ex);
        } catch (InstantiationException ex) {
            throw new ExceptionReflection(ex);
        } catch (InvocationTargetException ex) {
            throw new ExceptionReflection(ex);
        } catch (NoSuchMethodException ex) {
            throw new ExceptionReflection(ex);
        }
    }

}
