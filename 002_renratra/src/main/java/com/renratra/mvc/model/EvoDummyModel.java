/*
 * Model that does nothing: every operation is empty, and the methods with a result give null or
 * false, so it can be used wherever a model is required but no data exists.
 */
package com.renratra.mvc.model;

import com.renratra.utils.sql.Expression;

import java.util.Collection;

public class EvoDummyModel <OBJECT_CLASS> implements EvoModelInterface<OBJECT_CLASS>{

	@Override
	public void addListener(EvoModelDataChangedListenerInterface<OBJECT_CLASS> listener) {
	}

	@Override
	public void init() {
		
	}

	@Override
	public OBJECT_CLASS createObject() {
		return null;
	}

	@Override
	public void fireDataChanged(OBJECT_CLASS object) {

	}

	@Override
	public boolean isValid(OBJECT_CLASS object) {
		return false;
	}

	@Override
	public Collection<OBJECT_CLASS> load(Expression filter, String... order) throws Exception {
		// Returns null rather than an empty collection, so callers iterating the result must check
		// for null.
		return null;
	}

	@Override
	public void remove(OBJECT_CLASS object) throws Exception {

	}

	@Override
	public void removeListener(EvoModelDataChangedListenerInterface<OBJECT_CLASS> listener) {
		
	}

	@Override
	public void revert(OBJECT_CLASS object) throws Exception {
		
	}

	@Override
	public void save(OBJECT_CLASS object) throws Exception {
		
	}

}
