package com.renratra.utils.ui;

import java.util.Hashtable;

import javax.swing.JComponent;

/**
 * This class allows to disable/enable components like the <code>setEnable</code>
 * method of Java components. But instead of activating the component, the only
 * thing that it stores is a counter that tells how many times the component has
 * been disabled. So the component stays disable until the controller enables
 * the same number of times in which the component was disabled.
 * <p>
 * This utility class is mainly intended for the use of components involved in
 * background processes that should run exclusively. Just disable all the
 * components found in the GUI using <code>EnableController</code> and the
 * components will be enabled again only when all the background processes
 * finish.
 * </p>
 * 
 */

public class EnableController {
	private final Hashtable<JComponent, int[]> table = new Hashtable<JComponent, int[]>();

	public EnableController() {
	}

	/**
	 * Disable/enable a given component. Similar to
	 * <code>component.setEnable(enable)</code>, however, the real disabling is only
	 * done when <code>enable</code> is true the same number of times in which it
	 * was set to false.
	 * 
	 * @param component Component to be disabled/enabled
	 * @param enable    When set to <code>true</code>, it tests if it can enable the
	 *                  component, and if it is possible, enables it. When set to
	 *                  <code>false</code>, it disables the component.
	 */
	public void setEnabled(JComponent component, boolean enable) {
		// Each component keeps a disable counter and is enabled only when the counter is zero.
		int[] count = table.get(component);
		if (count == null) {
			count = new int[1];
			count[0] = 0;
			table.put(component, count);
		}
		// Extra enables are clamped at zero, so they build no credit. Example: two disables then
		// one enable leave the counter at 1 and the component disabled.
		count[0] += enable ? -1 : 1;
		if (count[0] < 0)
			count[0] = 0;
		// The state is applied on every call, overriding any setEnabled made directly on the
		// component.
		component.setEnabled(count[0] == 0);
	}

}
