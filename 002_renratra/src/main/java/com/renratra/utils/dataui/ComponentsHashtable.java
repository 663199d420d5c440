/*
 * Maps string keys to arrays of controllers that fill, save, clear and enable UI components, and
 * acts itself as one controller over a Map of values by handing the whole table to
 * ComponentController. The putComponent overloads wrap a Swing component or plain value in its
 * matching wrapper, and every path ends in put, which replaces a missing, empty or dummy entry and
 * otherwise appends the new controllers. Each stored controller that implements
 * EvoFieldControllerInterface gets this table registered as its listener, and fieldDataChanged
 * passes those notifications on to the table's own listeners. getSaver returns the first
 * controller of a key; getFiller returns the whole array.
 */
package com.renratra.utils.dataui;

import com.renratra.ui.component.EvoFieldControllerInterface;
import com.renratra.utils.EvoFieldChangedListener;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.dataui.wrappers.DummyController;
import com.renratra.utils.dataui.wrappers.IntegerFillerSaver;
import com.renratra.utils.dataui.wrappers.JButtonController;
import com.renratra.utils.dataui.wrappers.JCalendarController;
import com.renratra.utils.dataui.wrappers.JCheckBoxController;
import com.renratra.utils.dataui.wrappers.JComboBoxController;
import com.renratra.utils.dataui.wrappers.JLabelController;
import com.renratra.utils.dataui.wrappers.JRadioButtonController;
import com.renratra.utils.dataui.wrappers.JSpinnerControllable;
import com.renratra.utils.dataui.wrappers.JTableFillerSaver;
import com.renratra.utils.dataui.wrappers.JTextController;
import com.renratra.utils.dataui.wrappers.JToggleButtonFillerSaver;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.ui.tables.SimpleTableWrapper;
import com.toedter.calendar.JCalendar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

public class ComponentsHashtable implements ControllableComponent<Map<String,Object>>, EvoFieldChangedListener
{
    /**
     * Each key holds an array whose first element is the one getSaver returns. Later puts for the
     * same key append to it.
     */
    private final Map<String,ControllableComponent[]> hash = new HashMap<String,ControllableComponent[]>();
	private static final long 						serialVersionUID 			= 1L;
	/**
	 * These listeners receive every change relayed by fieldDataChanged. All access synchronizes on
	 * this list.
	 */
	private final List<EvoFieldChangedListener> controllerListeners = new LinkedList<EvoFieldChangedListener>();

    /**
     * Wraps one controller in a one-element array and returns the controller itself, so callers
     * keep a handle on the wrapper they just created.
     */
    private ControllableComponent<?> putSingleComponent(String key, ControllableComponent<?> controller) {
        put(key, new ControllableComponent[] {controller});
        return controller;
    }
    
    /**
     * Same as the two-argument putComponent: a null key or component stores nothing and returns
     * null instead of failing.
     */
    public ControllableComponent<?> tryAndPutComponent(String key, Object component) {
        return putComponent(key, component, false);
    }

	public ControllableComponent<?> putComponent(String key, Object component){
        return putComponent(key, component, false);
	}

    /**
     * A component that already implements ControllableComponent is stored as it is. Any other
     * component is wrapped by the factory, which receives useBooleans; for a type the factory does
     * not know, the result is null.
     */
    public ControllableComponent<?> putComponent(String key, Object component, boolean useBooleans) {
        ControllableComponent<?> result = null;
        if (key != null && component != null) {
            result = component instanceof ControllableComponent ? (ControllableComponent) component : ControllableComponentWrapperFactory.getInstance().createControllableComponent(component, useBooleans);
            // result has the static type ControllableComponent, so this call resolves to the
            // single-wrapper overload rather than back to the Object overload, which avoids
            // recursion.
            this.putComponent(key, result);
        }
        return result;
    }
    
	public ControllableComponent<?> putComponent(String key, ControllableComponent wrapper){
		put(key, new ControllableComponent[] {wrapper});
		return wrapper;
	}

	/**
	 * The array is stored or appended as given, and each element that can notify gets this table
	 * as its listener.
	 */
	public ControllableComponent<?>[] putComponent(String key, ControllableComponent[] wrapper){
		put(key, wrapper);
		return wrapper;
	}

	public ControllableComponent<?> putComponent(String key, JTextComponent value){
		return putSingleComponent(key,new JTextController(value));
	}

	/**
	 * Unlike the other overloads, this one does not return the JLabelController it creates.
	 */
	public void putComponent(String key, JLabel value){
		put(key, new ControllableComponent[] {new JLabelController(value)});
	}

	public ControllableComponent<?> putComponent(String key, JCheckBox value){
		return putSingleComponent(key, new JCheckBoxController(value));
	}

    public ControllableComponent<?> putComponent(String key, SimpleTableWrapper<? extends IDObject> value){
        return putSingleComponent(key, new JTableFillerSaver(value));
    }

	public ControllableComponent<?> putComponent(String key, JToggleButton value){
		return putSingleComponent(key, new JToggleButtonFillerSaver(value));
	}

	public ControllableComponent<?> putComponent(String key, JRadioButton value){
		return putSingleComponent(key, new JRadioButtonController(value));
	}

	public ControllableComponent<?> putComponent(String key, JCheckBox value, boolean preferBooleans){
		return putSingleComponent(key, new JCheckBoxController(value,preferBooleans));
	}
	
    public ControllableComponent<?> putComponent(String key, JCalendar value){
        return putSingleComponent(key, new JCalendarController(value));
    }

    public ControllableComponent<?> putComponent(String key, JCalendar value, boolean preferBooleans){
        return putSingleComponent(key, new JCalendarController(value, preferBooleans));
    }

    public ControllableComponent<?> putComponent(String key, JComboBox value){
		return putSingleComponent(key, new JComboBoxController(value));
	}

    public ControllableComponent<?> putComponent(String key, JComboBox value, boolean preferBooleans) {
        return putSingleComponent(key,new JComboBoxController(value, preferBooleans));
    }

	public ControllableComponent<?> putComponent(String key, JSpinner value){
		return putSingleComponent(key, new JSpinnerControllable(value));
	}

    public ControllableComponent<?> putComponent(String key, Integer value){
        return putSingleComponent(key, new IntegerFillerSaver(value));
    }

    public ControllableComponent<?> putComponent(String key, JButton value){
        return putSingleComponent(key,new JButtonController(value));
    }

    @Deprecated //the key will be in the hashtable even if there's no real controller for it
	public ControllableComponent<?> putDummy(String key){
        // put replaces any entry whose first element is a DummyController, so a later real put for
        // this key overwrites the dummy instead of appending to it.
        return putSingleComponent(key, new DummyController(null));
	}
	
	public ControllableComponent getController(String key){
		return getSaver(key);
	}

    /**
     * Returns null for an unknown key without logging, unlike getSaver.
     */
    public ControllableComponent[] getFiller(String key){
        return hash.get(key);
    }

    /**
     * An unknown key logs the failure and then throws. If a key's array was emptied by the removal
     * methods, reading controllers[0] throws ArrayIndexOutOfBoundsException.
     */
    public ControllableComponent getSaver(String key){
        ControllableComponent[] controllers = hash.get(key);
        if (controllers == null) {
            ErrorLogger.logException(new RuntimeException("NULL saver for key: " + key));
            ErrorLogger.log("NULL saver: contents: " + this.toString());
            throw new RuntimeException("NULL saver for key: " + key);
        }
        return controllers[0];
    }

    /**
     * Example: when key "name" holds {A}, putting {B} gives {A,B}, and putting {B} again changes
     * nothing and logs a duplicate. A dummy entry, an empty entry or a missing key is replaced
     * outright.
     */
    private void put(String key, ControllableComponent[] value) {
        ControllableComponent[] old = hash.get(key);
        if (old==null || old.length==0 || old[0] instanceof DummyController) {
            hash.put(key,value);
            this.registerChangeListener(value);
        }
        else {
            if (!oldArrayContainsNew(old, value)) {
                ControllableComponent[] cc = new ControllableComponent[old.length+value.length];
                System.arraycopy(old,0,cc,0,old.length);
                System.arraycopy(value,0,cc,old.length,value.length);
                hash.put(key,cc);
                this.registerChangeListener(cc);
            }
        }
    }

    /**
     * Returns true only when every new element is already present, compared by identity (==) and
     * not by equals. Each match is logged as a duplicate. An empty newArray gives true, so
     * appending an empty array leaves an existing entry unchanged.
     */
    private static boolean oldArrayContainsNew(ControllableComponent[] oldArray, ControllableComponent[] newArray) {
        boolean containsAll = true;
        for (ControllableComponent newComp : newArray) {
            boolean containsThis = false;
            for (ControllableComponent oldComp : oldArray) {
                if (newComp == oldComp) {
                    containsThis = true;
                    ErrorLogger.logException(new Exception("Duplicate component on ComponentsHashtable: " + newComp));
                    break;
                }
            }
            containsAll &= containsThis;
        }
        return containsAll;
    }

    /**
     * Removes every element equal to one in values, but keeps the key even when its array ends up
     * empty. It then detaches this table from the removed controllers.
     */
    public void removeValues(String key, List<? extends ControllableComponent> values) {
        ControllableComponent[] old = hash.get(key);
        if (old!=null) {
            List<ControllableComponent> currentList = new ArrayList<ControllableComponent>(Arrays.asList(old));
            currentList.removeAll(values);
            hash.put(key, currentList.toArray(new ControllableComponent[currentList.size()]));
            if (values != null)
                this.unregisterChangeListener(values.toArray());
        }
    }
	
	/**
	 * An unknown key makes remove return null, which unregisterChangeListener ignores.
	 */
	public void removeKey(String key) {
	    this.unregisterChangeListener( hash.remove(key) );
	}
	
    /**
     * Only controllers that implement EvoFieldControllerInterface can report changes. All other
     * elements, and a null array, are skipped.
     */
    private void registerChangeListener(Object[] cc)
    {
        if (cc!=null)
            for (Object c:cc)
                if (c instanceof EvoFieldControllerInterface)
                    ((EvoFieldControllerInterface)c).registerControllerListener(this);
    }
    
    private void unregisterChangeListener(Object[] cc)
    {
        if (cc!=null)
            for (Object c:cc)
                if (c instanceof EvoFieldControllerInterface)
                    ((EvoFieldControllerInterface)c).unregisterControllerListener(this);
    }

	/**
	 * Removes only the first element equal to value. The listener is detached from value even if
	 * value was not in the array.
	 */
	public void removeValue(String key, ControllableComponent value){
		ControllableComponent[] old = hash.get(key);
		if (old!=null) {
		    List<ControllableComponent> currentList = new ArrayList<ControllableComponent>(Arrays.asList(old));
		    currentList.remove(value);
			hash.put(key,currentList.toArray(new ControllableComponent[currentList.size()]));
			this.unregisterChangeListener(new Object[]{value});
		}
	}

	/**
	 * Gives every listed field without a key a dummy entry, so that getSaver on that field no
	 * longer throws. Keys that already exist are left untouched.
	 */
	public void addMissingFieldsAsDummy(String[] fields){
		for (String field:fields)
			if (!hash.containsKey(field))
				putDummy(field);
	}

    /**
     * HashMap's keySet is a live view of the map, so later puts and removals show up in it.
     */
    public Set<String> keySet(){
		return hash.keySet();
	}

    public Collection<ControllableComponent[]> getComponents(){
    	return hash.values();
    }

	public int size(){
		return hash.size();
	}
	
	/**
	 * Keys come out in HashMap iteration order, which is unspecified.
	 */
	public String[] getPropertyNames()
	{
		return keySet().toArray(new String[this.size()]);
	}

    @Override
    public void clear() {
        ComponentController.clearAll(this);
    }

    @Override
    public void fill(Map<String, Object> values) {
        ComponentController.fill(values, this);
    }

    @Override
    public Map<String, Object> save() {
        return ComponentController.save(this);
    }

    @Override
    public void setEnabled(boolean enable) {
        ComponentController.setEnabled(enable, this);
    }

	/**
	 * Synchronizing on the list keeps add and remove from running while fieldDataChanged is
	 * iterating over it.
	 */
	public void registerControllerListener(EvoFieldChangedListener listener) {
		synchronized (controllerListeners) {
			controllerListeners.add(listener);
		}
	}
	
	public void unregisterControllerListener(EvoFieldChangedListener listener) {
		synchronized (controllerListeners) {
			controllerListeners.remove(listener);
		}
	}

	/**
	 * Relays the change to each listener while holding the lock. A listener must not register or
	 * unregister on this table from inside the callback, because the LinkedList iteration would
	 * then throw ConcurrentModificationException.
	 */
	@Override
	public void fieldDataChanged(EvoFieldControllerInterface<?> sourceController)
	{
		synchronized (controllerListeners) {
			for (EvoFieldChangedListener listener:controllerListeners)
				listener.fieldDataChanged(sourceController);
		}
	}
}
