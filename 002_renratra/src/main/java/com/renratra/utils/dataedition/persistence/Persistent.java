package com.renratra.utils.dataedition.persistence;

import com.renratra.entity.PrimaryKey;
import com.renratra.entity.ProviderInterface;
import com.renratra.utils.data.PropertyObject;

/**
 * Part of the Persistence API. Represents a persistent object - Part of the
 * domain model i.e. not an entity.
 */
public interface Persistent<Id extends PrimaryKey<?>> extends PropertyObject {

    public void save() throws Exception;

    public void delete() throws Exception;

    /**
     * Returns the key of type Id declared by the implementing class.
     */
    public Id getPrimaryKey();

    public String getPrimaryKeyName();

    public String[] getPrimaryKeyNames();

    public void setProvider(ProviderInterface<? extends Persistent<?>, ? extends Exception> provider);

    /**
     * The target may be any Persistent, whatever its key type.
     */
    public <OBJECT_CLASS extends Persistent<?>> void copyTo(OBJECT_CLASS object);

    public void refresh() throws Exception;

}
