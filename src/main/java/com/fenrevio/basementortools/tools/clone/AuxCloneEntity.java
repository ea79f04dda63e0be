/*
 * Clears @Id and @Version properties across an entity graph, either in place or on a new copy
 * built during the walk. The public nullIdsBean resolves the real class behind a Hibernate proxy,
 * makes a new instance with copied properties when cloning, and checks each property that has both
 * a getter and a setter. Relations whose JPA or Hibernate cascade holds ALL, MERGE or PERSIST are
 * read, passed back into nullIdsBean through checkIt, and the result is written back; identifier
 * and version properties are set to null. Dotted restriction paths are narrowed at each property
 * to skip chosen branches.
 */
package com.fenrevio.basementortools.tools.clone;

import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Version;

import org.apache.commons.beanutils.BeanUtils;
import org.hibernate.annotations.Cascade;
import org.hibernate.collection.internal.PersistentSet;
import org.hibernate.collection.spi.PersistentCollection;
import org.hibernate.proxy.HibernateProxy;

class AuxCloneEntity {

    /**
     * When cloning, a fresh collection from cloneCollection receives a processed copy of each
     * element. Otherwise each element is cleared in place and the same collection is returned. The
     * same narrowed restrictions apply to every element, and a null collection gives null.
     */
    private Object nullIdsBean(boolean cloneIt, Collection<? extends Object> dataList, List<String> rest) throws ExceptionReflection {
        if (dataList == null) {
            return null;
        }
        Collection ret;
        if (cloneIt) {
            ret = cloneCollection(dataList);
            for (Object object : dataList) {
                ret.add(nullIdsBean(cloneIt, object, rest));
            }
        } else {
            ret = dataList;
            for (Object object : dataList) {
                nullIdsBean(cloneIt, object, rest);
            }
        }
        return ret;
    }

    /**
     * rest holds dotted property paths that restrict the walk. At each level only the entries
     * whose first segment matches the property are passed down, and a property that a path ends
     * at is not walked.
     */
    public Object nullIdsBean(boolean cloneIt, Object old, List<String> rest) throws ExceptionReflection {
        if (old == null) {
            return null;
        }
        // A null list means no restrictions.
        if (rest == null) {
            rest = new LinkedList<>();
        }
        try {
            Object result = old;
            Class clazz = result.getClass();
            // For a proxy, the persistent class is used both to build the copy and to read
            // annotations, so the new object is a plain entity rather than a proxy subclass.
            if (old instanceof HibernateProxy) {
                clazz = ((HibernateProxy) old).getHibernateLazyInitializer().getPersistentClass();
            }
            if (cloneIt) {
                result = clazz.newInstance();
                // copyProperties copies values by reference, so related objects on the copy are
                // the original's until checkProperty replaces a cascading relation. Non-cascading
                // relations stay shared.
                BeanUtils.copyProperties(result, old);
            }
            BeanInfo bInfo = Introspector.getBeanInfo(clazz);
            PropertyDescriptor[] props = bInfo.getPropertyDescriptors();
            for (PropertyDescriptor p : props) {
                checkProperty(cloneIt, clazz, p, result, rest);
            }
            return result;
        } catch (IntrospectionException ex) {
            // Each checked failure is logged before it is wrapped.
            TLogger.get(getClass()).error(ex);
            throw new ExceptionReflection(ex);
        } catch (IllegalAccessException ex) {
            TLogger.get(getClass()).error(ex);
            throw new ExceptionReflection(ex);
        } catch (InvocationTargetException ex) {
            TLogger.get(getClass()).error(ex);
            throw new ExceptionReflection(ex);
        } catch (InstantiationException ex) {
            TLogger.get(getClass()).error(ex);
            throw new ExceptionReflection(ex);
        }
    }

    private void checkProperty(boolean cloneIt, Class baseClass, PropertyDescriptor p, Object obj, List<String> rest)
            throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, ExceptionReflection {
        // The getter-and-setter test drops read-only properties such as getClass.
        if ((p.getReadMethod() != null) && (p.getWriteMethod() != null)) {
            System.out.println(p.getReadMethod().getName());
            // For example, rest ["items.details", "owner"] gives ["details"] for items and
            // ["owner"] for owner.
            List<String> restFound = filterRestrictions(rest, p);
            // A property named by a restriction with no further segment is skipped outright, so
            // "owner" leaves the owner property as it was, even its id.
            if (!liberadoClone(restFound, p)) {
                return;
            }
            Method read = p.getReadMethod();
            Method write = p.getWriteMethod();
            if (read != null) {
                OneToMany oneToMany = read.getAnnotation(OneToMany.class);
                ManyToOne manyToOne = read.getAnnotation(ManyToOne.class);
                OneToOne oneToOne = read.getAnnotation(OneToOne.class);
                ManyToMany manyToMany = read.getAnnotation(ManyToMany.class);
                Cascade cascadeHibernate = read.getAnnotation(Cascade.class);
                // checkIt returns true only when the relation cascades, and by then it has
                // processed it. A non-cascading relation falls through to the id and version
                // checks and then to the field's annotations.
                if (oneToMany != null && checkIt(cloneIt, oneToMany.cascade(), cascadeHibernate, obj, read, write, restFound)) {
                    return;
                }
                if (manyToOne != null && checkIt(cloneIt, manyToOne.cascade(), cascadeHibernate, obj, read, write, restFound)) {
                    return;
                }
                if (oneToOne != null && checkIt(cloneIt, oneToOne.cascade(), cascadeHibernate, obj, read, write, restFound)) {
                    return;
                }
                if (manyToMany != null && checkIt(cloneIt, manyToMany.cascade(), cascadeHibernate, obj, read, write, restFound)) {
                    return;
                }
                Id id = p.getReadMethod().getAnnotation(Id.class);
                Version version = p.getReadMethod().getAnnotation(Version.class);
                // An Id match is tested before Version, each ends the property, and the value is
                // cleared through the setter.
                if (id != null) {
                    write.invoke(obj, new Object[]{null});
                    return;
                }
                if (version != null) {
                    write.invoke(obj, new Object[]{null});
                    return;
                }
            }
            // The field of the same name is consulted only when the getter gave no match, so a
            // property mapped on its field is handled here.
            Field field = ToolReflections.getField(baseClass, p.getName());
            if (field != null) {
                OneToMany oneToMany = field.getAnnotation(OneToMany.class);
                ManyToOne manyToOne = field.getAnnotation(ManyToOne.class);
                OneToOne oneToOne = field.getAnnotation(OneToOne.class);
                ManyToMany manyToMany = field.getAnnotation(ManyToMany.class);
                Cascade cascadeHibernate = field.getAnnotation(Cascade.class);
                if (oneToMany != null && checkIt(cloneIt, oneToMany.cascade(), cascadeHibernate, obj, read, write, restFound)) {
                    return;
                }
                if (manyToOne != null && checkIt(cloneIt, manyToOne.cascade(), cascadeHibernate, obj, read, write, restFound)) {
                    return;
                }
                if (oneToOne != null && checkIt(cloneIt, oneToOne.cascade(), cascadeHibernate, obj, read, write, restFound)) {
                    return;
                }
                if (manyToMany != null && checkIt(cloneIt, manyToMany.cascade(), cascadeHibernate, obj, read, write, restFound)) {
                    return;
                }
                Id id = field.getAnnotation(Id.class);
                Version version = field.getAnnotation(Version.class);
                if (id != null) {
                    write.invoke(obj, new Object[]{null});
                    return;
                }
                if (version != null) {
                    write.invoke(obj, new Object[]{null});
                    return;
                }
            }
        }
    }

    /**
     * Entries are matched on their first segment, ignoring case, and entries for other properties
     * are dropped. An entry with no dot yields itself as both prefix and suffix, which lets
     * liberadoClone see that the walk stops at this property.
     */
    private List filterRestrictions(List<String> rest, PropertyDescriptor p) {
        List aux = new LinkedList();
        if (rest != null) {
            for (String st : rest) {
                String prefix = "";
                String suffix;
                if (st.indexOf(".") >= 0) {
                    prefix = st.substring(0, st.indexOf("."));
                    suffix = st.substring(st.indexOf(".") + 1);
                } else {
                    suffix = st;
                    prefix = st;
                }
                if (prefix.equalsIgnoreCase(p.getName())) {
                    aux.add(suffix);
                }
            }
        }
        return aux;
    }

    /**
     * Returns true unless some dot-free entry equals the property name, ignoring case; entries
     * with dots only restrict deeper levels.
     */
    private boolean liberadoClone(List<String> restFound, PropertyDescriptor p) {
        for (String str : restFound) {
            if (str.indexOf(".") < 0) {
                if (str.equalsIgnoreCase(p.getName())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns whether the relation cascades and processes it when it does. The JPA array is tested
     * first, and the Hibernate annotation only when the JPA one has no match; a missing Hibernate
     * annotation gives false.
     */
    private boolean checkIt(boolean cloneIt, CascadeType[] cascade, Cascade cascadeHibernate, Object obj, Method read, Method write, List restFound) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, ExceptionReflection {
        Boolean cascades = Arrays.stream(cascade).filter(c -> c.equals(CascadeType.ALL)
                || c.equals(CascadeType.MERGE)
                || c.equals(CascadeType.PERSIST)).findFirst().isPresent();
        if (cascades) {
            checkIt(cloneIt, obj, read, write, restFound);
            return cascades;
        } else {
            if (cascadeHibernate != null) {
                if (cascadeHibernate.value() != null) {
                    cascades = Arrays.stream(cascadeHibernate.value()).filter(c -> c.equals(org.hibernate.annotations.CascadeType.ALL)
                            || c.equals(org.hibernate.annotations.CascadeType.MERGE)
                            || c.equals(org.hibernate.annotations.CascadeType.PERSIST)).findFirst().isPresent();
                    if (cascades) {
                        checkIt(cloneIt, obj, read, write, restFound);
                        return cascades;
                    }
                    return cascades;
                }
            }
            return false;
        }
    }

    /**
     * In place, the value written back is the same instance; when cloning it is the new copy. A
     * null value is written back as null.
     */
    private void checkIt(boolean cloneIt, Object obj, Method read, Method write, List restFound) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, ExceptionReflection {
        System.out.println("entity/list/data: " + read.getName());
        Object toClone = read.invoke(obj);
        Object cloned = null;
        // The runtime class picks the overload, so a collection value goes through the
        // element-by-element version.
        if (toClone != null && Collection.class.isAssignableFrom(toClone.getClass())) {
            cloned = nullIdsBean(cloneIt, (Collection) toClone, restFound);
        } else {
            cloned = nullIdsBean(cloneIt, toClone, restFound);
        }
        write.invoke(obj, cloned);
    }

    /**
     * Hibernate's lists (bags included) and PersistentSet are replaced with plain LinkedList and
     * LinkedHashSet so the copy is not tied to a session. Any other type is bean-cloned, which
     * gives an empty collection of the same class.
     */
    private Collection cloneCollection(Collection<? extends Object> dataList) throws ExceptionReflection {
        if (dataList instanceof PersistentCollection && dataList instanceof List) {
            return new LinkedList<>();
        } else if (PersistentSet.class.isAssignableFrom(dataList.getClass())) {
            return new LinkedHashSet<>();
        } else {
            return ToolClone.clone(dataList);
        }
    }

}
