/*
 * Static helpers that push values into, read values from, clear, or enable and disable the
 * ControllableComponents registered under given names in a ComponentsHashtable. Null names are
 * skipped. The *All variants pass every key of the table, and save delegates to UIDataRetriever.
 */
package com.renratra.utils.dataedition.uimanagement;

import com.renratra.utils.dataui.ComponentsHashtable;
import com.renratra.utils.dataui.ControllableComponent;

import java.util.Map;

public class EditableComponentController {

	/**
	 * Each component found for a name receives data.get(name), so a name absent from data fills
	 * its components with null. A name with no components, or a null element in the array, stops
	 * the loop with a RuntimeException, and names before it stay filled.
	 */
	public static void fill(String[] names, Map<String, Object> data, ComponentsHashtable comp) {
		for (int i = 0; i < names.length; i++) {
			if (names[i] != null) {
				ControllableComponent[] components = comp.getFiller(names[i]);
				if (components == null) {
					throw new RuntimeException("No such component (" + names[i] + ")");
				}
				for (int j = 0; j < components.length; j++) {
					if (components[j] == null) {
						throw new RuntimeException("No such multiple component (" + names[i] + ", " + j + ")");
					}
					components[j].fill(data.get(names[i]));
				}
			}
		}
	}

	public static Map<String, Object> save(String[] names, Map<String, Object> data, ComponentsHashtable comp) {
		return UIDataRetriever.retrieveFieldData(names, data, comp);
	}
	
	public static void clear(String[] names, ComponentsHashtable comp) {
		for (int i = 0; i < names.length; i++) {
			if (names[i] != null) {
				// A lookup may give an array of components or a single one, and each is cleared.
				// Any other result, null included, only prints a stack trace, and the loop goes
				// on.
				Object o = comp.getFiller(names[i]);
				if (o instanceof ControllableComponent[]) {
					ControllableComponent[] cc = (ControllableComponent[]) o;
					for (int j = 0; j < cc.length; j++) {
						if (cc[j] == null) {
							throw new RuntimeException("No such multiple component (" + names[i] + ", " + j + ")");
						}
						cc[j].clear();
					}
				} else if (o instanceof ControllableComponent) {
					ControllableComponent cc = (ControllableComponent) o;
					if (cc == null) {
						throw new RuntimeException("No such component (" + names[i] + ")");
					}
					cc.clear();
				} else {
					Exception ex = new Exception("EditableComponentController.clear called on " + names[i] + " - " + (o == null ? null : o.getClass()));
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Dispatches on the lookup result the same way as clear, and calls setEnabled with the given
	 * flag.
	 */
	public static void setEnabled(String[] names, boolean enable, ComponentsHashtable comp) {
		for (int i = 0; i < names.length; i++) {
			if (names[i] != null) {
				Object o = comp.getFiller(names[i]);
				if (o instanceof ControllableComponent[]) {
					ControllableComponent[] cc = (ControllableComponent[]) o;
					for (int j = 0; j < cc.length; j++) {
						if (cc[j] == null) {
							throw new RuntimeException("No such multiple component (" + names[i] + ", " + j + ")");
						}
						cc[j].setEnabled(enable);
					}
				} else if (o instanceof ControllableComponent) {
					ControllableComponent cc = (ControllableComponent) o;
					if (cc == null) {
						throw new RuntimeException("No such component (" + names[i] + ")");
					}
					cc.setEnabled(enable);
				} else {
					Exception ex = new Exception("EditableComponentController.setEnabled called on " + names[i] + " - " + (o != null ? o.getClass() : null));
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Passes all keys of comp as the names; fillAll, saveAll and clearAll follow the same pattern.
	 */
	public static void setEnabledAll(boolean enable, ComponentsHashtable comp) {
		setEnabled(comp.keySet().toArray(new String[comp.size()]), enable, comp);
	}
	
	public static void fillAll(Map<String, Object> data, ComponentsHashtable comp) {
		fill(comp.keySet().toArray(new String[comp.size()]), data, comp);
	}
	
	public static Map<String, Object> saveAll(Map<String, Object> data, ComponentsHashtable comp) {
		return save(comp.keySet().toArray(new String[comp.size()]), data, comp);
	}
	
	public static void clearAll(ComponentsHashtable comp) {
		clear(comp.keySet().toArray(new String[comp.size()]), comp);
	}
	
}
