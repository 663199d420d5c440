/*
 * Holds the description of one entity type: its name and text, all its fields, the fields forming
 * its identity, single fields for creation, update and deletion stamps and for deletion and active
 * status, the Java class of its instances and its validator. The constructor sets every value and
 * each setter replaces one afterwards. Arrays are stored and returned as the same references, so
 * changes made through them are seen by every holder of this object.
 */
package com.renratra.metadata;

public class EntityMetadata<T> {
	
	protected String name;
	protected String description;
	protected FieldMetadata[] fields;
	/**
	 * Identity fields, kept as a separate array from fields rather than derived from it.
	 */
	protected FieldMetadata[] idFields;
	/**
	 * Each of the five stamp and status members names one field that plays that role for the
	 * entity.
	 */
	protected FieldMetadata creationStamp;
	protected FieldMetadata updateStamp;
	protected FieldMetadata deletionStamp;
	protected FieldMetadata deletionStatus;
	protected FieldMetadata activeStatus;
	/**
	 * Class of the entity instances, which fixes the type parameter T.
	 */
	protected Class<T> dataType;

    /**
     * Validator stored with the metadata; nothing here calls it.
     */
    protected EntityValidator validator;
	
	/**
	 * Takes every member at once and performs no checks, so null arrays or null role fields are
	 * stored as given.
	 */
	public EntityMetadata(
			String name, 
			String description, 
			FieldMetadata[] fields, 
			FieldMetadata[] idFields,
	        FieldMetadata creationStamp,
	        FieldMetadata updateStamp,
	        FieldMetadata deletionStamp,
	        FieldMetadata deletionStatus,
	        FieldMetadata activeStatus,
			Class<T> dataType,
            EntityValidator validator) {
		super();
		this.name = name;
		this.description = description;
		this.fields = fields;
		this.idFields = idFields;
		this.creationStamp = creationStamp;
		this.updateStamp = updateStamp;
		this.deletionStamp = deletionStamp;
		this.deletionStatus = deletionStatus;
		this.activeStatus = activeStatus;
		this.dataType = dataType;
        this.validator = validator;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public FieldMetadata[] getFields() {
		return this.fields;
	}

	public void setFields(FieldMetadata[] fields) {
		this.fields = fields;
	}

	public FieldMetadata[] getIdFields() {
		return this.idFields;
	}

	public void setIdFields(FieldMetadata[] idFields) {
		this.idFields = idFields;
	}

	public FieldMetadata getCreationStamp() {
		return this.creationStamp;
	}

	public void setCreationStamp(FieldMetadata creationStamp) {
		this.creationStamp = creationStamp;
	}

	public FieldMetadata getUpdateStamp() {
		return this.updateStamp;
	}

	public void setUpdateStamp(FieldMetadata updateStamp) {
		this.updateStamp = updateStamp;
	}

	public FieldMetadata getDeletionStamp() {
		return this.deletionStamp;
	}

	public void setDeletionStamp(FieldMetadata deletionStamp) {
		this.deletionStamp = deletionStamp;
	}

	public FieldMetadata getDeletionStatus() {
		return this.deletionStatus;
	}

	public void setDeletionStatus(FieldMetadata deletionStatus) {
		this.deletionStatus = deletionStatus;
	}

	public FieldMetadata getActiveStatus() {
		return this.activeStatus;
	}

	public void setActiveStatus(FieldMetadata activeStatus) {
		this.activeStatus = activeStatus;
	}

	public Class<T> getDataType() {
		return this.dataType;
	}

	public void setDataType(Class<T> dataType) {
		this.dataType = dataType;
	}

    public EntityValidator getValidator() {
        return validator;
    }

    public void setValidator(EntityValidator validator) {
        this.validator = validator;
    }
}
