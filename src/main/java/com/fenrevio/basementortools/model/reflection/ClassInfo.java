/*
 * Mutable holder pairing a Class with a name and a label; toString gives the label, and equality
 * and hashing rest on the Class, while a plain String compares against the name.
 */
package com.fenrevio.basementortools.model.reflection;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ClassInfo {

    private String descricao;
    private String name;
    private Class classType;

    @Override
    public String toString() {
        return getDescricao();
    }

    @Override
    public boolean equals(Object o) {
        // Two ClassInfo objects are equal when their classType matches; name and descricao are
        // ignored.
        if (o instanceof ClassInfo) {
            ClassInfo castOther = (ClassInfo) o;
            return new EqualsBuilder().append(this.getClassType(), castOther.getClassType()).isEquals();
        } else if (o instanceof String) {
            String castOther = (String) o;
            return new EqualsBuilder().append(this.getName(), castOther).isEquals();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses classType alone, matching the ClassInfo-to-ClassInfo equality; calling setClassType
        // on an instance already stored in a HashSet or used as a HashMap key changes its hash, so
        // remove it first.
        return new HashCodeBuilder().append(getClassType()).toHashCode();
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Class getClassType() {
        return classType;
    }

    public void setClassType(Class classType) {
        this.classType = classType;
    }

}
