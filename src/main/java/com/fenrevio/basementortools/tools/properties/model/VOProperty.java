package com.fenrevio.basementortools.tools.properties.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * One key/value of a section. The back reference to the section is left out of equals, hashCode
 * and toString, since the section holds this property in turn.
 */
@Data
@AllArgsConstructor
public class VOProperty {

    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private VOSection section;
    /**
     * Only name and value take part in equals, so two properties from different sections can be
     * equal.
     */
    private String name;
    private String value;
}
