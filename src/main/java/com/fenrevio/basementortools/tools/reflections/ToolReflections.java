package com.fenrevio.basementortools.tools.reflections;

import com.fenrevio.basementorexceptions.exceptions.impl.reflection.EnumReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.time.temporal.Temporal;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Reflection helpers over bean properties (getter/setter pairs) and declared fields.
 */
public class ToolReflections {

    /**
     * The field declared with this name in the class or in any superclass; null when none has it.
     */
    public static Field getField(Class clazz, String name) {
        // Walks up the hierarchy and stops before Object. The first match is returned, so a
        // subclass field hides a superclass field of the same name.
        for (Class c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            // Declared fields of any visibility are searched; the returned Field is not made
            // accessible.
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * The class of the type argument at the given index (List&lt;Item&gt; and 0 give Item). A
     * parameterized argument gives its raw class; a type variable or wildcard gives null.
     */
    public static Class getGenericTypeClass(ParameterizedType type, int index) {
        Type[] args = type.getActualTypeArguments();
        // An index out of range gives null instead of throwing ArrayIndexOutOfBoundsException.
        if (index < 0 || index >= args.length) {
            return null;
        }
        Type arg = args[index];
        if (arg instanceof Class) {
            return (Class) arg;
        }
        if (arg instanceof ParameterizedType) {
            // Map<String, List<Item>> with index 1 gives List.
            return (Class) ((ParameterizedType) arg).getRawType();
        }
        return null;
    }

    /**
     * Simple values, not beans to walk into: Java primitives and their wrappers, numbers, text,
     * dates and enums.
     */
    public static boolean isPrimitive(Class clazz) {
        // The numeric wrappers extend Number, but Boolean and Character do not, hence their own
        // checks. Date also covers the java.sql dates, and Temporal covers the java.time types.
        return clazz.isPrimitive()
                || Number.class.isAssignableFrom(clazz)
                || CharSequence.class.isAssignableFrom(clazz)
                || Boolean.class == clazz
                || Character.class == clazz
                || Date.class.isAssignableFrom(clazz)
                || Temporal.class.isAssignableFrom(clazz)
                || clazz.isEnum();
    }

    /**
     * The setter of the property; a property without one raises NO_SUCH_FIELD.
     */
    public static Method getWriteMethod(Class clazz, String property) throws ExceptionReflection {
        PropertyDescriptor p = getPropertyDescriptor(clazz, property);
        if (p == null || p.getWriteMethod() == null) {
            throw new ExceptionReflection(EnumReflection.NO_SUCH_FIELD, clazz.getName() + "." + property);
        }
        return p.getWriteMethod();
    }

    /**
     * Invokes the method on obj and returns what it returns; failures are wrapped.
     */
    public static Object setIt(Method method, Object obj, Object... args) throws ExceptionReflection {
        try {
            return method.invoke(obj, args);
        } catch (IllegalAccessException | IllegalArgumentException ex) {
            throw new ExceptionReflection(ex);
        } catch (InvocationTargetException ex) {
            // The exception thrown inside the invoked method is wrapped, not the reflection
            // wrapper, so callers see the real cause.
            throw new ExceptionReflection(ex.getCause() != null ? ex.getCause() : ex);
        }
    }

    /**
     * Reads the property through its getter; a property without one raises NO_SUCH_FIELD.
     */
    public static Object getFieldValueFromGetMethod(String property, Object obj) throws ExceptionReflection {
        // obj must not be null. Its runtime class, not any declared type, decides which getter is
        // found.
        PropertyDescriptor p = getPropertyDescriptor(obj.getClass(), property);
        if (p == null || p.getReadMethod() == null) {
            throw new ExceptionReflection(EnumReflection.NO_SUCH_FIELD, obj.getClass().getName() + "." + property);
        }
        return setIt(p.getReadMethod(), obj);
    }

    /**
     * Public, non-static getters without parameters (getX, or isX returning a primitive boolean, as the bean
     * introspector reads them), getClass
     * excluded.
     */
    public static List<Method> getGetMethods(Class clazz) {
        List<Method> ret = new LinkedList<>();
        for (Method m : clazz.getMethods()) {
            // The declaring-class check drops Object's own getter, getClass.
            if (m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers()) || m.getReturnType() == void.class
                    || m.getDeclaringClass() == Object.class) {
                continue;
            }
            String n = m.getName();
            // A method named just get or is is not a getter.
            boolean get = n.startsWith("get") && n.length() > 3;
            // isX counts only with a primitive boolean result, so an isX returning Boolean is left
            // out.
            boolean is = n.startsWith("is") && n.length() > 2 && m.getReturnType() == boolean.class;
            if (get || is) {
                ret.add(m);
            }
        }
        return ret;
    }

    /**
     * The property name of a getter or setter, as the bean introspector names it: getNome gives
     * nome, isAtivo gives ativo, getURL gives URL.
     */
    public static String getFieldName(Method method) {
        String n = method.getName();
        // Only the prefix decides: any name starting with is, get or set loses it, and other names
        // come back unchanged.
        if (n.startsWith("is") && n.length() > 2) {
            return Introspector.decapitalize(n.substring(2));
        }
        if ((n.startsWith("get") || n.startsWith("set")) && n.length() > 3) {
            // decapitalize keeps names whose first two letters are upper case, so getURL gives
            // URL, not uRL.
            return Introspector.decapitalize(n.substring(3));
        }
        return n;
    }

    private static PropertyDescriptor getPropertyDescriptor(Class clazz, String property) throws ExceptionReflection {
        try {
            // Returns null when no property matches; the public callers turn that into
            // NO_SUCH_FIELD.
            for (PropertyDescriptor p : Introspector.getBeanInfo(clazz).getPropertyDescriptors()) {
                if (p.getName().equals(property)) {
                    return p;
                }
            }
            return null;
        } catch (IntrospectionException ex) {
            throw new ExceptionReflection(ex);
        }
    }
}
