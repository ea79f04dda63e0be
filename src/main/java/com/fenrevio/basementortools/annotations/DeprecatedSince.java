/*
 * Documented annotation, kept at runtime so reflection can read it, carrying a required numeric
 * since value and an optional note.
 */
package com.fenrevio.basementortools.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface DeprecatedSince {

    long since();

    String observacao() default "";

}
