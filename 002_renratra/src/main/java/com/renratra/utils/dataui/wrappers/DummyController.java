package com.renratra.utils.dataui.wrappers;

import com.renratra.mvc.controller.EvoAbstractController;

/**
 * Empty Controller for GUI Components, if we need to pass a null or dummy controller.
 */
public class DummyController extends EvoAbstractController<Object> {

	/**
	 * The argument is ignored; every method is a no-op and save always returns null.
	 */
	public DummyController(Object dummy) {
	}

	@Override
	public void fill(Object element) {
	}

	@Override
	public Object save() {
		return null;
	}

	@Override
	public void init() {
	}

	@Override
	public void clear() {
	}

	@Override
	public void setEnabled(boolean enabled) {
	}
}
