/*
 * Describes one mapping between a DTO property and an entity property: which kind of copy to
 * perform, the Java types involved, and for nested objects and collections the child pairs applied
 * below it. BuilderEntity reads these fields to choose and run each copy, and the class holds no
 * logic beyond toString and plain accessors. The constructors fill different subsets, so any field
 * not passed stays null, apart from onlyView (false) and children (an empty list).
 */
package com.fenrevio.basementortools.tools.dtotransfer;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOMethod;

import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

final class FieldPair {

    /**
     * Selects the branch BuilderEntity takes when copying this pair.
     */
    private ToolDTOBuilder.FIELD_TYPE fieldType;

    /**
     * For OBJECT_FIELD it is passed to the conversor and used as a lookup key; for collections it
     * is the class created for each element.
     */
    private Class fieldEntityType;
    /**
     * Class created when the entity's collection property is null; no constructor sets it, only
     * its setter.
     */
    private Class<? extends Collection> fieldEntityCollectionType;

    private Class fieldDTOType;
    private Class<? extends Collection> fieldDTOCollectionType;

    private PropertyDescriptor fieldEntity;
    /**
     * Its property type is the second key of the conversor lookup; only the constructor that takes
     * a parent descriptor sets it.
     */
    private PropertyDescriptor fieldParentEntity;
    private PropertyDescriptor fieldDTO;
    /**
     * A boxed Boolean that BuilderEntity negates, so it must stay non-null.
     */
    private Boolean onlyView = false;
    private List<FieldPair> children = new LinkedList<>();
    /**
     * Set only by its own constructor or setter and not read by BuilderEntity.
     */
    private DTOMethod methodPath;

    /**
     * Pair without a parent descriptor, so it is unsuitable for conversor lookup; children stay an
     * empty list.
     */
    public FieldPair(ToolDTOBuilder.FIELD_TYPE fieldType, PropertyDescriptor fieldEntity, PropertyDescriptor fieldDTO,
            Class fieldEntityType, Class fieldDTOType, boolean onlyView) {
        setFieldType(fieldType);
        setFieldEntity(fieldEntity);
        setFieldDTO(fieldDTO);
        setFieldEntityType(fieldEntityType);
        setFieldDTOType(fieldDTOType);
        setOnlyView(onlyView);
    }

    /**
     * Leaves fieldEntity null, so copying to an entity would fail on the missing descriptor.
     */
    public FieldPair(ToolDTOBuilder.FIELD_TYPE fieldType, PropertyDescriptor fieldDTO) {
        setFieldType(fieldType);
        setFieldDTO(fieldDTO);
    }

    /**
     * Only descriptors are set; the entity and DTO types stay null.
     */
    public FieldPair(ToolDTOBuilder.FIELD_TYPE fieldType, PropertyDescriptor fieldEntity, PropertyDescriptor fieldDTO) {
        setFieldType(fieldType);
        setFieldDTO(fieldDTO);
        setFieldEntity(fieldEntity);
    }

    /**
     * DTO-side pair with a DTOMethod and no entity descriptor.
     */
    public FieldPair(ToolDTOBuilder.FIELD_TYPE fieldType, PropertyDescriptor fieldDTO, DTOMethod methodPath) {
        setFieldType(fieldType);
        setFieldDTO(fieldDTO);
        this.methodPath = methodPath;
    }

    /**
     * The only constructor that sets the parent descriptor OBJECT_FIELD pairs need for their
     * conversor lookup.
     */
    public FieldPair(ToolDTOBuilder.FIELD_TYPE fieldType, PropertyDescriptor fieldEntity, PropertyDescriptor fieldParentEntity, PropertyDescriptor fieldDTO,
            Class fieldEntityType, Class fieldDTOType, boolean onlyView) {
        setFieldType(fieldType);
        setFieldEntity(fieldEntity);
        setFieldParentEntity(fieldParentEntity);
        setFieldDTO(fieldDTO);
        setFieldEntityType(fieldEntityType);
        setFieldDTOType(fieldDTOType);
        setOnlyView(onlyView);
    }

    /**
     * Nested pair whose children are applied to the nested entity or to each collection element;
     * onlyView stays false.
     */
    public FieldPair(ToolDTOBuilder.FIELD_TYPE fieldType, PropertyDescriptor fieldEntity, PropertyDescriptor fieldDTO, List<FieldPair> children,
            Class fieldEntityType, Class fieldDTOType) {
        setFieldType(fieldType);
        setFieldEntity(fieldEntity);
        setFieldDTO(fieldDTO);
        setChildren(children);
        setFieldEntityType(fieldEntityType);
        setFieldDTOType(fieldDTOType);
    }

    @Override
    public String toString() {
        // Pairs without an entity descriptor print null as its name.
        String entityName = getFieldEntity() == null ? null : getFieldEntity().getName();
        // Pairs without a DTO descriptor print their child count in its place.
        if (getFieldDTO() != null) {
            return " Field Entity: " + entityName + " Field DTO: " + getFieldDTO().getName();
        } else {
            return " Field Entity: " + entityName + " Children Size: " + getChildren().size();
        }
    }

    public ToolDTOBuilder.FIELD_TYPE getFieldType() {
        return fieldType;
    }

    /**
     * Every constructor goes through it.
     */
    public void setFieldType(ToolDTOBuilder.FIELD_TYPE fieldType) {
        this.fieldType = fieldType;
    }

    public PropertyDescriptor getFieldEntity() {
        return fieldEntity;
    }

    public void setFieldEntity(PropertyDescriptor fieldEntity) {
        this.fieldEntity = fieldEntity;
    }

    public PropertyDescriptor getFieldParentEntity() {
        return fieldParentEntity;
    }

    public void setFieldParentEntity(PropertyDescriptor fieldParentEntity) {
        this.fieldParentEntity = fieldParentEntity;
    }

    public PropertyDescriptor getFieldDTO() {
        return fieldDTO;
    }

    public void setFieldDTO(PropertyDescriptor fieldDTO) {
        this.fieldDTO = fieldDTO;
    }

    public List<FieldPair> getChildren() {
        return children;
    }

    /**
     * Keeps the given list reference, so later changes to the caller's list show up here, and a
     * null list replaces the empty default.
     */
    public void setChildren(List<FieldPair> children) {
        this.children = children;
    }

    public Class getFieldDTOType() {
        return fieldDTOType;
    }

    public void setFieldDTOType(Class fieldDTOType) {
        this.fieldDTOType = fieldDTOType;
    }

    public Class getFieldEntityType() {
        return fieldEntityType;
    }

    public void setFieldEntityType(Class fieldEntityType) {
        this.fieldEntityType = fieldEntityType;
    }

    public Class<? extends Collection> getFieldEntityCollectionType() {
        return fieldEntityCollectionType;
    }

    public void setFieldEntityCollectionType(Class<? extends Collection> fieldEntityCollectionType) {
        this.fieldEntityCollectionType = fieldEntityCollectionType;
    }

    public Class<? extends Collection> getFieldDTOCollectionType() {
        return fieldDTOCollectionType;
    }

    public void setFieldDTOCollectionType(Class<? extends Collection> fieldDTOCollectionType) {
        this.fieldDTOCollectionType = fieldDTOCollectionType;
    }

    public Boolean getOnlyView() {
        return onlyView;
    }

    public void setOnlyView(Boolean onlyView) {
        this.onlyView = onlyView;
    }

    public DTOMethod getMethodPath() {
        return methodPath;
    }

    public void setMethodPath(DTOMethod methodPath) {
        this.methodPath = methodPath;
    }

}
