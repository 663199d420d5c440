/*
 * Moves values between the components of a ComponentsHashtable and name-keyed maps or data
 * objects, and checks their state. Filling, clearing and enabling find components with getFiller,
 * which may give one component or an array. Saving and the emptiness check use getSaver, and
 * validation uses getController. Methods that take no names act on every key of the table, except
 * fillFrom, which uses getPropertyNames. Lookups that find nothing mostly stop with a
 * RuntimeException, though clear and setEnabled only log.
 */
package com.renratra.utils.dataui;

import com.renratra.entity.evo.EvoDataObject;
import com.renratra.java.EvoJavaTools;
import com.renratra.utils.EvoValidatorController;
import com.renratra.utils.data.PropertyObject;
import com.renratra.utils.dataui.wrappers.DummyController;
import com.renratra.utils.error.ErrorLogger;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ComponentController {

	/**
	 * A null source clears every component instead of filling them. Otherwise the source's values
	 * for its full field list become the data map.
	 */
	public static void fillFrom(EvoDataObject<?> source, ComponentsHashtable comp) {
		if (source != null) {
			fill(comp.getPropertyNames(), source.getPropertiesValues(source.getFieldNamesFull()), comp);
		} else {
			clearAll(comp);
		}
	}
	
	public static void fill(Map<String, Object> data, ComponentsHashtable comp) {
		String[] properties = comp.keySet().toArray(new String[comp.size()]);
		fill(properties, data, comp);
	}

	public static void fill(String[] names, Map<String, Object> data, ComponentsHashtable comp) {
		for (int i = 0; i < names.length; i++) {
			if (names[i] != null) {
				// An array result fills each element with the same value. Any other result is
				// treated as a single component, and null stops with a RuntimeException.
				Object o = comp.getFiller(names[i]);
				if (o instanceof ControllableComponent[]) {
					ControllableComponent[] components = (ControllableComponent[]) o;
					for (int j = 0; j < components.length; j++) {
						if (components[j] == null) {
							throw new RuntimeException("No such multiple component (" + names[i] + ", " + j + ")");
						}
						components[j].fill(data.get(names[i]));
					}
				} else {
					ControllableComponent component = (ControllableComponent) o;
					if (component == null) {
						throw new RuntimeException("No such component (" + names[i] + ")");
					}
					// A failure from a single component is logged with its name and rethrown
					// unchanged, so the caller still sees it.
					try {
						component.fill(data.get(names[i]));
					} catch(RuntimeException ex) {
						ErrorLogger.log("Runtime error on component: " + names[i] + " - " + ex.getMessage());
						throw ex;
					}
					
				}
			}
		}
	}
	
	/**
	 * Replaces the hash data of source with a fresh map of all saved values and returns the same
	 * object; a null source is refused.
	 */
	public static <RETURN_CLASS extends PropertyObject> RETURN_CLASS saveTo(RETURN_CLASS source, ComponentsHashtable comp) {
		if (source != null) {
			source.setHashData(save(comp));
			return source;
		}
		throw new IllegalArgumentException("Source object is null");
	}
	
	public static Map<String, Object> save(ComponentsHashtable comp) {
		String[] properties = comp.keySet().toArray(new String[comp.size()]);
		// A new HashMap accepts null values, so empty components are recorded as null entries.
		return innerSave(properties, new HashMap<String, Object>(), comp);
	}
	
	public static Map<String, Object> save(Map<String, Object> data, ComponentsHashtable comp) {
		String[] properties = comp.keySet().toArray(new String[comp.size()]);
		return innerSave(properties, data, comp);
	}
	
	public static Map<String, Object> save(String[] names, Map<String, Object> data, ComponentsHashtable comp) {
		return innerSave(names, data, comp);
	}
	
	private static Map<String, Object> innerSave(String[] names, Map<String, Object> data, ComponentsHashtable comp) {
		for (int i = 0; i < names.length; i++) {
			if (names[i] != null) {
				ControllableComponent<?> cc = comp.getSaver(names[i]);
				if (cc == null) {
					throw new RuntimeException("No such component (" + names[i] + ")");
				}
				// DummyController entries are skipped and leave data unchanged.
				if (!(cc instanceof DummyController)) {
					Object value = cc.save(); 
					// Hashtable rejects null values, so for a Hashtable every saved name logs a
					// warning, and a null value leaves the old entry in place. If data holds
					// "city" -> "Paris" and the component saves null, "Paris" stays and an
					// exception is logged.
					if (!(data instanceof Hashtable)) {
						data.put(names[i], value);
					} else {
						ErrorLogger.log("Warning: Hashtable (null values are ignored):\n" + EvoJavaTools.getInstance().getStack());
						if (value != null) {
							data.put(names[i], value);
						} else {
							if (data.get(names[i]) != null) {
								ErrorLogger.logException(new Exception("VALUE should be removed: " + data.get(names[i]) + " -> NULL"));
							}
						}
					}
				}
			}
		}
		return data;
	}
	
	public static void clearAll(ComponentsHashtable comp) {
		clear(comp.keySet().toArray(new String[comp.size()]), comp);
	}
	
	/**
	 * Dispatches like fill but calls clear. A lookup that is neither an array nor a component,
	 * null included, is logged, and the loop goes on.
	 */
	public static void clear(String[] names, ComponentsHashtable comp) {
		for (int i = 0; i < names.length; i++) {
			if (names[i] != null) {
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
					Exception ex = new Exception("ComponentController.clear called on " + names[i] + " - " + (o == null ? null : o.getClass()));
					ErrorLogger.logException(ex);
				}
			}
		}

	}
	
	public static void setEnabled(boolean enable, ComponentsHashtable comp) {
		setEnabled(comp.keySet().toArray(new String[comp.size()]), enable, comp);
	}
	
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
					Exception ex = new Exception("ComponentController.setEnabled called on " + names[i] + " - " + (o != null ? o.getClass() : null));
					ErrorLogger.logException(ex);
				}
			}
		}
	}

	/**
	 * Returns true at the first name whose component saves null, and false for an empty name list.
	 * Any RuntimeException, including the NullPointerException when getSaver returns null, is
	 * rethrown wrapped with that name.
	 */
	public static boolean isAnyEmpty(String[] names, ComponentsHashtable components) {
		boolean isAnyEmpty = false;
		for (String name : names) {
			ControllableComponent component = components.getSaver(name);
			try {
				if (component.save() == null) {
					isAnyEmpty = true;
					break;
				}
			} catch(RuntimeException ex) {
				throw new RuntimeException("Error in name: " + name, ex);
			}
		}
		
		return isAnyEmpty;
	}
	
	public static List<EvoValidatorController<?>> getInvalidDataControllers(ComponentsHashtable components) {
		return getInvalidDataControllers(components.keySet().toArray(new String[components.size()]), components);
	}
	
	/**
	 * Keeps, in key order, each controller that is also an EvoValidatorController and rejects its
	 * own current saved value. Other controllers, and keys with no controller, are skipped.
	 */
	public static List<EvoValidatorController<?>> getInvalidDataControllers(String[] keys, ComponentsHashtable components) {
		List<EvoValidatorController<?>> result = new LinkedList<EvoValidatorController<?>>();
		for (String key : keys) {
			ControllableComponent<?> controller = (ControllableComponent<?>) components.getController(key);
			if (controller instanceof EvoValidatorController) {
				if (!((EvoValidatorController) controller).isValid(controller.save())) {
					result.add((EvoValidatorController<?>) controller);
				}
			}
		}
		return result;
	}
	
}
