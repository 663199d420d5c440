/*
 * Generic model for Persistent objects of one class: it creates instances by reflection, loads
 * them through the provider registered in Singleton under DEFAULT_OBJECT_PROVIDER, and sends save,
 * delete and refresh to the objects themselves.
 */
package com.renratra.mvc.model;

import com.renratra.entity.ProviderInterface;
import com.renratra.utils.Singleton;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Expression;

import java.util.Collection;

public class EvoPersistentObjectModel <OBJECT_CLASS extends Persistent<?>> extends EvoAbstractModel<OBJECT_CLASS>{

	private final Class<OBJECT_CLASS> objectClass;
	
	public EvoPersistentObjectModel(Class <OBJECT_CLASS> objectClass) {
		super();
		this.objectClass = objectClass;
	}

	@Override
	public void doInit() {
		
	}

	@Override
	public OBJECT_CLASS createObject() {
		OBJECT_CLASS result = null;
		try {
			// Needs an accessible no-argument constructor; any failure is logged and the method
			// returns null instead of throwing.
			result = objectClass.newInstance();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return result;
	}

	@Override
	public boolean isValid(OBJECT_CLASS object) {
		return object != null;
	}

	@Override
	public Collection<OBJECT_CLASS> load(Expression filter, String... order) throws Exception {
		// The fourth argument is always passed as null.
		return ((ProviderInterface) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER")).listLoad(objectClass, filter, order, null);
	}

	@Override
	public void remove(OBJECT_CLASS object) throws Exception {
		// The object must not be null here, whereas revert skips null.
		object.delete();
	}

	@Override
	public void save(OBJECT_CLASS object) throws Exception {
		object.save();
	}

	@Override
	public void revert(OBJECT_CLASS object) throws Exception {
		if (object != null) {
			object.refresh();
		}
	}


}
