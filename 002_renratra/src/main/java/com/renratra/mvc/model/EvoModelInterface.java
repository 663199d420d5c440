/*
 * Contract every model offers: one-time init, filtered and ordered loading, object creation, a
 * validity check, persistence operations, and listeners for changed objects.
 */
package com.renratra.mvc.model;

import com.renratra.utils.sql.Expression;

import java.util.Collection;

public interface EvoModelInterface <OBJECT_CLASS> {
	void init();
	
	/**
	 * order is a varargs list, so it may be empty.
	 */
	Collection <OBJECT_CLASS> load(Expression filter, String... order) throws Exception;
	OBJECT_CLASS createObject();
	boolean isValid(OBJECT_CLASS object);
	void save(OBJECT_CLASS object) throws Exception;
	void remove(OBJECT_CLASS object) throws Exception;
	void revert(OBJECT_CLASS object) throws Exception;
	
	void addListener(EvoModelDataChangedListenerInterface<OBJECT_CLASS> listener);
	void removeListener(EvoModelDataChangedListenerInterface<OBJECT_CLASS> listener);
	void fireDataChanged(OBJECT_CLASS object);
}
