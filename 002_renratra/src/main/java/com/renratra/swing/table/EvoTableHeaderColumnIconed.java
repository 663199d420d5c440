/*
 * Header cell value that pairs a column name with an icon loaded once at construction. The name
 * also serves as the value and as the toString text.
 */
package com.renratra.swing.table;

import com.renratra.swing.EvoIconedValue;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.images.ImageIconLoader;

import javax.swing.Icon;

public class EvoTableHeaderColumnIconed implements EvoIconedValue<String> {

	private final String name;
	private final Icon icon;

	public EvoTableHeaderColumnIconed(String name, String iconPath) {
		this.name = name;
		Icon icon = null;
		try {
			// If loading fails, the exception is logged and the icon stays null instead of
			// aborting construction.
			icon = ImageIconLoader.loadImageIcon(iconPath);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		this.icon = icon;
	}

	public String getName() {
		return name;
	}
	
	@Override
	public String getValue() {
		return getName();
	}

	@Override
	public Icon getIcon() {
		return icon;
	}

	@Override
	public String toString() {
		return getName();
	}

}
