/*
 * Base class that builds an update list: the constructor calls the subclass's setupUpdates, which
 * fills the list through addUpdates, and getUpdates returns a new array in insertion order.
 */
package com.renratra.module.updater;

import com.renratra.application.module.EvoAbstractModule;

import java.util.LinkedList;
import java.util.List;

public abstract class UpdaterListProvider {

	private final List<AbstractUpdate> UPDATES = new LinkedList<AbstractUpdate>(); 

	/**
	 * setupUpdates runs before the subclass's field initializers, so it cannot rely on those
	 * fields.
	 */
	protected UpdaterListProvider() {
		setupUpdates();
	}

	/**
	 * Método abstracto que recebe as actualizações a executar pelo programa
	 */
	protected abstract void setupUpdates();


	public AbstractUpdate[] getUpdates() {
		return UPDATES.toArray(new AbstractUpdate[UPDATES.size()]);
	}

	public void addUpdates(EvoAbstractModule<? extends Object> module) {
		addUpdates(module.getInstalationUpdates());
	}

	public void addUpdates(AbstractUpdate ... updates) {
		// A null array is ignored.
		if (updates != null) {
			for (AbstractUpdate update : updates) {
				UPDATES.add(update);
			}
		}
	}
}
