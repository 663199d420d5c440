/*
 * Turns a component or value into the ControllableComponent wrapper that matches its runtime type,
 * through one lazily created shared instance. The type checks run in a fixed order and the first
 * match wins, so a subclass check has to come before the check for its supertype. A value that
 * already implements ControllableComponent is returned unchanged.
 */
package com.renratra.utils.dataui;

import com.renratra.utils.dataui.wrappers.IntegerFillerSaver;
import com.renratra.utils.dataui.wrappers.JButtonController;
import com.renratra.utils.dataui.wrappers.JCalendarController;
import com.renratra.utils.dataui.wrappers.JCheckBoxController;
import com.renratra.utils.dataui.wrappers.JComboBoxController;
import com.renratra.utils.dataui.wrappers.JRadioButtonController;
import com.renratra.utils.dataui.wrappers.JSpinnerControllable;
import com.renratra.utils.dataui.wrappers.JTableFillerSaver;
import com.renratra.utils.dataui.wrappers.JTextController;
import com.renratra.utils.dataui.wrappers.JToggleButtonFillerSaver;
import com.renratra.utils.dataui.wrappers.JXMonthViewController;
import com.renratra.utils.ui.tables.SimpleTableWrapper;
import com.toedter.calendar.JCalendar;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXMonthView;

public class ControllableComponentWrapperFactory
{
	/**
	 * Stays null until the first getInstance call creates it.
	 */
	private static ControllableComponentWrapperFactory instance = null;
	
	private ControllableComponentWrapperFactory()
	{
	}
	
	/**
	 * Being synchronized means that concurrent first calls still create only one instance.
	 */
	public static synchronized ControllableComponentWrapperFactory getInstance()
	{
		if (instance == null)
			instance = new ControllableComponentWrapperFactory();
		return instance;
	}

	/**
	 * Returns null for a null component or for an unmatched type. useBooleans reaches only the
	 * check box, radio button, month view and combo box wrappers.
	 */
	public ControllableComponent<?> createControllableComponent(Object component, boolean useBooleans)
	{
		ControllableComponent<?> result = null;
		if (component instanceof ControllableComponent) {
		    result = (ControllableComponent) component;
		}
		else if (component instanceof JTextComponent) {
            result = new JTextController((JTextComponent)component);
        }
		else if (component instanceof JCheckBox) {
            result = new JCheckBoxController((JCheckBox)component, useBooleans);
        }
		else if (component instanceof SimpleTableWrapper) {
            result = new JTableFillerSaver((SimpleTableWrapper)component);
        }
		else if (component instanceof JRadioButton) {
            result = new JRadioButtonController((JRadioButton)component, useBooleans);
        }
		else if (component instanceof JToggleButton) {
            result = new JToggleButtonFillerSaver((JToggleButton)component);
        }
		else if (component instanceof JCalendar) {
            // The calendar wrapper gets no useBooleans here, unlike the ComponentsHashtable
            // overload that takes preferBooleans.
            result = new JCalendarController((JCalendar)component);
        }
        else if (component instanceof JXMonthView) {
            result = new JXMonthViewController((JXMonthView)component, useBooleans);
        }
		else if (component instanceof JCheckBox){
            result = new JCheckBoxController((JCheckBox)component, useBooleans);
		}
		else if (component instanceof JComboBox) {
            result = new JComboBoxController((JComboBox)component, useBooleans);
        }
		else if (component instanceof JSpinner) {
            result = new JSpinnerControllable((JSpinner)component);
        }
		else if (component instanceof Integer) {
		    result = new IntegerFillerSaver((Integer)component);
		}
        else if (component instanceof JButton) {
            result = new JButtonController((JButton)component);
        }
		return result;
	}
}
