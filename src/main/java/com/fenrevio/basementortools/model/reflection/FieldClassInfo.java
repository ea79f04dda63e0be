/*
 * Mutable holder describing one field: its name, a label, a class given as text and a Class
 * object. Identity rests on fieldName alone, so two instances with the same name are equal and
 * hash alike whatever their other values. A plain String equal to fieldName also counts as equal,
 * and toString returns the label, which may be null.
 */
package com.fenrevio.basementortools.model.reflection;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class FieldClassInfo {

    private String descricao;
    private String fieldName;
    private String fieldClass;
    private Class fieldClassType;

    /**
     * Stores all four values as given, without checks, so any of them may be null.
     */
    public FieldClassInfo(String descricao, String fieldName, String fieldClass, Class fieldClassType) {
        this.descricao = descricao;
        this.fieldName = fieldName;
        this.fieldClass = fieldClass;
        this.fieldClassType = fieldClassType;
    }


    @Override
    public String toString() {
        return getDescricao();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof FieldClassInfo) {
            FieldClassInfo castOther = (FieldClassInfo) o;
            // Only fieldName is compared; descricao, fieldClass and fieldClassType play no part.
            return new EqualsBuilder().append(this.getFieldName(), castOther.getFieldName()).isEquals();
        } else if (o instanceof String) {
            String castOther = (String) o;
            // Lets a bare field name such as "id" compare equal to an instance whose fieldName is
            // "id".
            return new EqualsBuilder().append(this.getFieldName(), castOther).isEquals();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Built from fieldName, consistent with equals; calling setFieldName on an instance
        // already held in a HashSet or used as a HashMap key changes its hash, so remove it first.
        return new HashCodeBuilder().append(getFieldName()).toHashCode();
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldClass() {
        return fieldClass;
    }

    public void setFieldClass(String fieldClass) {
        this.fieldClass = fieldClass;
    }


    public Class getFieldClassType() {
        return fieldClassType;
    }

    public void setFieldClassType(Class fieldClassType) {
        this.fieldClassType = fieldClassType;
    }
}
