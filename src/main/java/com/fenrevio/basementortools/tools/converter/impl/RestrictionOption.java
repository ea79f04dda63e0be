/*
 * Pairs a label with a criteria constant, forming one entry of the operator lists that the
 * OpFinder implementations build. Both fields are mutable, and the class is Serializable with a
 * fixed serialVersionUID.
 */
package com.fenrevio.basementortools.tools.converter.impl;

import com.fenrevio.basementortools.constants.EnumConstantsCriteria;

import java.io.Serializable;
import java.util.Objects;

public class RestrictionOption implements Serializable {

    private static final long serialVersionUID = 5197610522614052511L;

    private String description;
    private EnumConstantsCriteria restriction;

    public RestrictionOption() {
    }

    public RestrictionOption(String description, EnumConstantsCriteria restriction) {
        this.description = description;
        this.restriction = restriction;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public EnumConstantsCriteria getRestriction() {
        return restriction;
    }

    public void setRestriction(EnumConstantsCriteria restriction) {
        this.restriction = restriction;
    }

    @Override
    public String toString() {
        // The text form is the label alone, so it is null when no description has been set.
        return description;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof EnumConstantsCriteria) {
            return this.getRestriction() == obj;
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.getRestriction().getValue());
    }

}
