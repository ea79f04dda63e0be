package com.fenrevio.basementortools.tools.dtotransfer.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on a DTO property (its field or its getter) to fill it, when an entity is turned into a
 * DTO, from a dotted getter path of the entity, such as "pessoa.endereco.cidade.nome"; the path
 * "toString" fills it with the entity's own toString. Such properties are never copied back into
 * the entity.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface DTOMethod {

    // Read starting at the entity: each dot-separated step names a property whose getter is called
    // on the previous step's result.
    String methodPath();
}
