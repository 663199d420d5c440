/*
 * Provides shared plumbing for field controllers: subclasses call fireDataChanged when their
 * field's content changes, and every registered listener then receives fieldDataChanged with this
 * controller as the source. Validation and the description and help texts are handed to an
 * optional validator, with permissive defaults when none is set.
 */
package com.renratra.utils.dataui.wrappers;

import com.renratra.ui.component.EvoFieldControllerInterface;
import com.renratra.utils.EvoFieldChangedListener;
import com.renratra.utils.EvoValidatorController;

import java.util.LinkedList;
import java.util.List;

public abstract class EvoAbstractFieldController<OBJECT_CLASS> implements EvoFieldControllerInterface<OBJECT_CLASS> {

	/**
	 * Guarded by synchronizing on the list itself, so registering, unregistering and notifying
	 * from different threads do not interleave; duplicates are kept, so a listener added twice is
	 * notified twice and remove drops only one occurrence.
	 */
	private final List<EvoFieldChangedListener> changeListeners = new LinkedList<EvoFieldChangedListener>();
	private EvoValidatorController<OBJECT_CLASS> validator;

	protected void fireDataChanged() {
		synchronized (changeListeners) {
			for (EvoFieldChangedListener l : changeListeners) {
				l.fieldDataChanged(this);
			}
		}
	}

	@Override
	public void registerControllerListener(EvoFieldChangedListener listener) {
		synchronized (changeListeners) {
			changeListeners.add(listener);
		}
	}

	@Override
	public void unregisterControllerListener(EvoFieldChangedListener listener) {
		synchronized (changeListeners) {
			changeListeners.remove(listener);
		}
	}

	public void setValidator(EvoValidatorController<OBJECT_CLASS> validator) {
		this.validator = validator;
	}

	public EvoValidatorController<OBJECT_CLASS> getValidator() {
		return validator;
	}

	@Override
	public boolean isValid(OBJECT_CLASS text) {
		return validator == null ? true : validator.isValid(text);
	}

	/**
	 * Retrieve a detailed description of the data (can be <code>null</code>).
	 */
	@Override
	public String getDataDescription() {
		return validator == null ? null : validator.getDataDescription();
	}

	/**
	 * Retrieve help text for the data (can be <code>null</code>).
	 */
	@Override
	public String getDataHelp() {
		return validator == null ? null : validator.getDataHelp();
	}

}
