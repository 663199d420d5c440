/*
 * Base class for Swing field panels that hold a DATA_CLASS value. Validation queries go to an
 * optional EvoValidatorController, and registered EvoFieldChangedListener objects are told when
 * the data changes. Subclasses build the actual editor and call fireDataChanged after an edit.
 * Every constructor makes the panel non-opaque.
 */
package com.renratra.swing.component;

import com.renratra.swing.panel.EvoPanel;
import com.renratra.ui.component.EvoFieldControllerInterface;
import com.renratra.utils.EvoFieldChangedListener;
import com.renratra.utils.EvoValidatorController;

import java.awt.Color;
import java.awt.LayoutManager;
import java.util.LinkedList;
import java.util.List;

public abstract class EvoSwingFieldComponent<DATA_CLASS> extends EvoPanel implements EvoFieldControllerInterface<DATA_CLASS> {

	
	private static final long serialVersionUID = 1L;
	/**
	 * Every access below synchronizes on the list itself. Duplicates are kept, so a listener
	 * registered twice is notified twice and needs two unregister calls to be removed.
	 */
	private final List<EvoFieldChangedListener> changeListeners = new LinkedList<EvoFieldChangedListener>();
	
	protected Color disabledTextColor = Color.GRAY;
	protected Color defaultTextColor = Color.BLACK;
	
	public EvoSwingFieldComponent() {
		super();
		setOpaque(false);
	}

	public EvoSwingFieldComponent(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		setOpaque(false);
	}

	public EvoSwingFieldComponent(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		setOpaque(false);
	}

	public EvoSwingFieldComponent(LayoutManager layout) {
		super(layout);
		setOpaque(false);
	}

	public EvoSwingFieldComponent(String label) {
		super(label);
		setOpaque(false);
	}

	/**
	 * Optional; while it is null, isValid accepts any value and the description and help getters
	 * return null.
	 */
	private EvoValidatorController<DATA_CLASS> validator;
	
	public void setValidator(EvoValidatorController<DATA_CLASS> validator) {
		this.validator = validator;
	}	
	
	@Override
	public boolean isValid(DATA_CLASS text) {
		return validator == null ? true : validator.isValid(text);
	}

	@Override
	public String getDataDescription() {
		return validator == null ? null : validator.getDataDescription();
	}

	@Override
	public String getDataHelp() {
		return validator == null ? null : validator.getDataHelp();
	}

	public EvoValidatorController<DATA_CLASS> getValidator() {
		return validator;
	};
	
	protected void fireDataChanged() {
		// The lock is held while the listeners run, and it is reentrant. A listener that registers
		// or unregisters from inside fieldDataChanged would therefore change the list during this
		// loop.
		synchronized (changeListeners) {
			for (EvoFieldChangedListener listener : changeListeners)
				listener.fieldDataChanged(this);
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
	
	
	
}
