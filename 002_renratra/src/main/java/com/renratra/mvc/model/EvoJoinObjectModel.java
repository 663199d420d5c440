/*
 * Model for join objects built over a list of foreign keys: createObject and load both use the
 * same fks list, and load delegates to the data provider registered in Singleton under
 * DEFAULT_OBJECT_PROVIDER. Saving, removing and reverting go straight to the object's own methods.
 */
package com.renratra.mvc.model;

import com.renratra.entity.ForeignKey;
import com.renratra.entity.evo.EvoDataProvider;
import com.renratra.entity.evo.EvoJoinObject;
import com.renratra.utils.Singleton;
import com.renratra.utils.sql.Expression;

import java.util.List;

public class EvoJoinObjectModel  extends EvoAbstractModel<EvoJoinObject>{


	private List<ForeignKey> fks;
		
	/**
	 * Leaves fks null until setFks is called; createObject and load pass it on unchanged.
	 */
	public EvoJoinObjectModel() {
		super();
	}
	
	public EvoJoinObjectModel(List<ForeignKey> fks) {
		this.fks = fks;
	}

	@Override
	public EvoJoinObject createObject() {
		return new EvoJoinObject(fks);
	}
	
	public void setFks(List<ForeignKey> fks) {
		this.fks = fks;
	}

	@Override
	public void doInit() {
	}

	@Override
	public List<EvoJoinObject> load(Expression filter, String... order) throws Exception {
		return ((EvoDataProvider) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER")).listLoad(fks, filter, order);
	}

	@Override
	public boolean isValid(EvoJoinObject object) {
		return object != null;
	}

	@Override
	public void remove(EvoJoinObject object) throws Exception {
		object.delete();
	}

	@Override
	public void save(EvoJoinObject object) throws Exception {
		object.save();
	}

	@Override
	public void revert(EvoJoinObject object) throws Exception {
		if (object != null) {
			object.refresh();
		}
	}
	
	
}
