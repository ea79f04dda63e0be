/*
 * Copies values from an entity into a new DTO by reflection, following the list of FieldPair rules
 * held in a ToolDTOBuilder. The public toDTO creates the DTO and passes it to the rule loop. That
 * loop reads entity properties through bean getters, optionally transforms them, and writes them
 * through DTO setters. Nested objects and collections recurse into the same loop with each pair's
 * children. Dotted property paths are resolved one bean property at a time against the runtime
 * class of each intermediate value.
 */
package com.fenrevio.basementortools.tools.dtotransfer;

import com.fenrevio.basementorexceptions.exceptions.impl.reflection.EnumReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOMethod;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

class BuilderDTO<T, S> {

    private ToolDTOBuilder<T, S> builder;

    private final String TO_STRING = "toString";

    public BuilderDTO(ToolDTOBuilder<T, S> builder) {
        this.builder = builder;
    }

    /**
     * dtoClass needs an accessible no-argument constructor; instantiation and access failures are
     * wrapped in ExceptionReflection.
     */
    public S toDTO(T data) throws ExceptionReflection {
        try {
            S ret = builder.dtoClass.newInstance();
            toDTO(ret, data, builder.fieldsPair);
            return ret;
        } catch (InstantiationException ex) {
            throw new ExceptionReflection(ex);
        } catch (IllegalAccessException ex) {
            throw new ExceptionReflection(ex);
        }
    }    

    /**
     * Builds a nested DTO of the given type for an OBJECT or OBJECT_COLLECTION pair and fills it
     * using that pair's child rules.
     */
    private Object toDTO(Class type, Object data, List<FieldPair> pairs) throws ExceptionReflection {
        try {
            Object ret = type.newInstance();
            toDTO(ret, data, pairs);
            return ret;
        } catch (InstantiationException ex) {
            throw new ExceptionReflection(ex);
        } catch (IllegalAccessException ex) {
            throw new ExceptionReflection(ex);
        }
    }

    /**
     * Pairs are applied in list order, and each writes at most one DTO property. A null read from
     * the entity leaves that DTO property as its constructor set it. The exception is
     * METHOD_OBJ_PATH, which passes null to the setter. Field types the switch does not handle
     * write nothing.
     */
    private Object toDTO(Object dto, Object entity, List<FieldPair> pairs) throws ExceptionReflection {
        Object set;
        for (FieldPair f : pairs) {
            if (f.getFieldType() == ToolDTOBuilder.FIELD_TYPE.METHOD_FIELD_TO_STRING) {
                set = invockeGetMethod(f.getFieldEntity(), entity);
                if (set != null) {
                    set = invokeMethod(set, TO_STRING);
                    invockeSetMethod(f.getFieldDTO(), dto, set);
                }
                continue;
            } else if (f.getFieldType() == ToolDTOBuilder.FIELD_TYPE.METHOD_TO_STRING) {
                // Stores the entity's own toString result, not a property's, in the DTO field.
                set = invokeMethod(entity, TO_STRING);
                invockeSetMethod(f.getFieldDTO(), dto, set);
                continue;
            } else if (f.getFieldType() == ToolDTOBuilder.FIELD_TYPE.METHOD_OBJ_PATH) {
                set = getObjectMethodPathToSet(f, dto, entity);
                invockeSetMethod(f.getFieldDTO(), dto, set);
                continue;
            } else if(f.getFieldType() == ToolDTOBuilder.FIELD_TYPE.IGNORE_ACCESS_BUILDER_DTO) {
                continue;
            }
            set = invockeGetMethod(f.getFieldEntity(), entity);
            if (set != null) {
                switch (f.getFieldType()) {
                    case PRIMITIVE:
                        invockeSetMethod(f.getFieldDTO(), dto, set);
                        break;
                    case OBJECT_FIELD:
                        // Flattens one level: reads the property given by getFieldParentEntity
                        // from the nested value, so entity.getX().getY() lands in a single DTO
                        // property.
                        set = invockeGetMethod(f.getFieldParentEntity(), set);
                        invockeSetMethod(f.getFieldDTO(), dto, set);
                        break;
                    case OBJECT:
                        set = toDTO(f.getFieldDTO().getPropertyType(), set, f.getChildren());
                        invockeSetMethod(f.getFieldDTO(), dto, set);
                        break;
                    case OBJECT_COLLECTION:
                        Collection collections = (Collection) set;
                        try {
                            // List and Set property types that accept a LinkedList or HashSet get
                            // one, so interface-typed DTO properties can still be instantiated.
                            // Other types need a no-argument constructor.
                            Collection nova = getInternalType(f.getFieldDTOCollectionType()).newInstance();
                            for (Object child : collections) {
                                // Each element is rebuilt as getFieldDTOType using the pair's
                                // children, so that type needs a no-argument constructor. A null
                                // element makes each child getter call fail with a
                                // RuntimeException.
                                set = toDTO(f.getFieldDTOType(), child, f.getChildren());
                                nova.add(set);
                            }
                            invockeSetMethod(f.getFieldDTO(), dto, nova);
                        } catch (InstantiationException ex) {
                            throw new ExceptionReflection(ex);
                        } catch (IllegalAccessException ex) {
                            throw new ExceptionReflection(ex);
                        }
                        break;
                }
            }
        }
        return dto;
    }

    /**
     * isAssignableFrom checks whether the declared type is a supertype of the concrete class.
     * Collection, List, Queue and Deque therefore map to LinkedList, which is checked first, and
     * Set maps to HashSet. Anything else, such as ArrayList or SortedSet, is returned unchanged
     * and must itself be instantiable.
     */
    static Class<? extends Collection> getInternalType(Class<? extends Collection> fieldDTOCollectionType) {
        if (fieldDTOCollectionType.isAssignableFrom(LinkedList.class)) {
            return LinkedList.class;
        } else if (fieldDTOCollectionType.isAssignableFrom(HashSet.class)) {
            return HashSet.class;
        }
        return fieldDTOCollectionType;
    }

    /**
     * A null descriptor yields null. Access, argument and target exceptions become
     * ExceptionReflection. Any other failure, such as a null target or a property without a
     * getter, becomes an unchecked RuntimeException.
     */
    private Object invockeGetMethod(PropertyDescriptor fieldEntity, Object entity) throws ExceptionReflection {
        try {
            if (fieldEntity == null) {
                return null;
            }
            return fieldEntity.getReadMethod().invoke(entity);
        } catch (IllegalAccessException ex) {
            System.out.println("Error: GET " + fieldEntity + " Object: " + entity);
            throw new ExceptionReflection(ex);
        } catch (IllegalArgumentException ex) {
            System.out.println("Error: GET " + fieldEntity + " Object: " + entity);
            throw new ExceptionReflection(ex);
        } catch (InvocationTargetException ex) {
            System.out.println("Error: GET " + fieldEntity + " Object: " + entity);
            throw new ExceptionReflection(ex);
        } catch (Exception ex) {
            System.out.println("Error: GET " + fieldEntity + " Object: " + entity);
            throw new RuntimeException(ex);
        }
    }

    private void invockeSetMethod(PropertyDescriptor fieldDTO, Object target, Object set) throws ExceptionReflection {
        try {
            // Only a boxed Long parameter triggers the conversion: a Date becomes its epoch
            // milliseconds, so a Date at 1500 ms stores 1500L. A primitive long parameter is not
            // matched, and a Date passed there fails with IllegalArgumentException.
            if (fieldDTO.getWriteMethod().getParameterCount() == 1) {
                if ((fieldDTO.getWriteMethod().getParameterTypes()[0].equals(Long.class)) && (set instanceof Date)) {
                    set = ((Date) set).getTime();
                }
            }
            fieldDTO.getWriteMethod().invoke(target, set);
        } catch (IllegalAccessException ex) {
            System.out.println("Error: DTO " + fieldDTO + " Object: " + set);
            throw new ExceptionReflection(ex);
        } catch (IllegalArgumentException ex) {
            System.out.println("Error: DTO " + fieldDTO + " Object: " + set);
            throw new ExceptionReflection(ex);
        } catch (InvocationTargetException ex) {
            System.out.println("Error: DTO " + fieldDTO + " Object: " + set);
            throw new ExceptionReflection(ex);
        }
    }

    /**
     * Walks the DTOMethod path one dot-separated token at a time, replacing entity with each
     * property's value; "a.b" reads entity.getA(), then getB() on that result. A null along the
     * way stops the walk and returns null, and an unknown token throws NO_SUCH_FIELD.
     * StringTokenizer skips empty tokens, so an empty path returns the entity itself.
     */
    private Object getObjectMethodPathToSet(FieldPair f, Object dto, Object entity) throws ExceptionReflection {
        if (entity == null) {
            return null;
        }
        DTOMethod m = f.getMethodPath();
        StringTokenizer sk = new StringTokenizer(m.methodPath(), ".");
        while (sk.hasMoreTokens()) {
            try {
                String token = sk.nextToken();
                PropertyDescriptor prop = getProperty(token, entity);
                if (prop == null) {
                    throw new ExceptionReflection(EnumReflection.NO_SUCH_FIELD, "Propriedade nao encontrada " + token);
                }
                entity = invockeGetMethod(prop, entity);
            } catch (IntrospectionException ex) {
                throw new ExceptionReflection(ex);
            }
            if (entity == null) {
                break;
            }
        }
        return entity;
    }

    /**
     * Matches the token exactly against the bean property names Introspector derives from the
     * runtime class, including the class property inherited from Object. Returns null when none
     * match.
     */
    private PropertyDescriptor getProperty(String token, Object entity) throws IntrospectionException {
        if (entity == null) {
            return null;
        }
        BeanInfo entityInfo = Introspector.getBeanInfo(entity.getClass());
        PropertyDescriptor[] props = entityInfo.getPropertyDescriptors();
        for (PropertyDescriptor prop : props) {
            if (prop.getName().equals(token)) {
                return prop;
            }
        }
        return null;
    }

    /**
     * Looks up a public no-argument method by name on the runtime class. For toString, the lookup
     * always succeeds because Object declares it. A null entity throws NullPointerException, which
     * is not caught here.
     */
    private Object invokeMethod(Object entity, String methodName) throws ExceptionReflection {
        try {
            return entity.getClass().getMethod(methodName).invoke(entity);
        } catch (NoSuchMethodException ex) {
            System.out.println("Error: DTO " + entity);
            throw new ExceptionReflection(ex);
        } catch (SecurityException ex) {
            System.out.println("Error: toString " + entity);
            throw new ExceptionReflection(ex);
        } catch (IllegalAccessException ex) {
            System.out.println("Error: toString " + entity);
            throw new ExceptionReflection(ex);
        } catch (IllegalArgumentException ex) {
            System.out.println("Error: toString " + entity);
            throw new ExceptionReflection(ex);
        } catch (InvocationTargetException ex) {
            System.out.println("Error: toString " + entity);
            throw new ExceptionReflection(ex);
        }
    }
}
