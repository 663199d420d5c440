/*
 * Keeps an Integer in memory instead of a widget: fill replaces it, save returns it, clear sets it
 * to null and enabling has no effect.
 */
package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.dataui.ControllableComponent;

public class IntegerFillerSaver implements ControllableComponent<Integer>{
	
    private Integer i;

    public IntegerFillerSaver(Integer integer) {
        i = integer;
    }

    public void fill(Integer value) {
        i=value;
    }

    public Integer save() {
        return i;
    }

	public void clear() {
		i=null;
	}

	public void setEnabled(boolean enable) {
		// Do Nothing
	}
}
