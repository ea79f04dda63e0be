/*
 * Static entry points for shallow bean copies, DTO copies with cleared identifiers, and clearing
 * @Id and @Version values across cascading entity relations, either on a copy or in place.
 */
package com.fenrevio.basementortools.tools.clone;

import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.BeanUtils;

public class ToolClone {

    /**
     * Each checked failure is logged at SEVERE and then wrapped.
     */
    public static <T> T clone(T t) throws ExceptionReflection {
        try {
            return (T) BeanUtils.cloneBean(t);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(ToolClone.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionReflection(ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(ToolClone.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionReflection(ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(ToolClone.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionReflection(ex);
        } catch (NoSuchMethodException ex) {
            Logger.getLogger(ToolClone.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionReflection(ex);
        }
    }

    public static <T, Z> T cloneDTO(Class<Z> entity, T dto) throws ExceptionReflection {
        // A new helper per call keeps each walk's visited set separate.
        return new AuxCloneDTO<>(entity, dto).cloneDTO();
    }

    public static <T> T cloneEntity(T t) throws ExceptionReflection {
        // An empty restriction list lets the walk follow every cascading relation.
        return cloneEntity(t, new LinkedList<>());
    }

    public static <T> T cloneEntity(T t, List<String> rest) throws ExceptionReflection {
        // Passing true builds copies, so t itself is left unchanged along the cascading relations.
        return (T) new AuxCloneEntity().nullIdsBean(true, t, rest);
    }

    public static <T> void nullIds(T t) throws ExceptionReflection {
        nullIds(t, new LinkedList());
    }

    public static <T> void nullIds(T t, List<String> rest) throws ExceptionReflection {
        // Passing false clears in place, so t and every cascading object reached from it lose
        // their ids and versions.
        new AuxCloneEntity().nullIdsBean(false, t, rest);
    }

}
