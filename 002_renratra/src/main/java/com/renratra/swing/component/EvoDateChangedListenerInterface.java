/*
 * Receives the date EvoDateMonthPicker holds selected; null when nothing is selected.
 */
package com.renratra.swing.component;

import java.util.Date;

public interface EvoDateChangedListenerInterface {

	public abstract void dateChanged(Date newDate);
}
