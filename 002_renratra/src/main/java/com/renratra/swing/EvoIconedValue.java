/*
 * A value paired with the icon shown alongside it.
 */
package com.renratra.swing;

import javax.swing.Icon;

public interface EvoIconedValue<VALUE_CLASS> {
	public VALUE_CLASS getValue();
	public Icon getIcon();
}
