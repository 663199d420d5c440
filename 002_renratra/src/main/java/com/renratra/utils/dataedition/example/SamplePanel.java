/*
 * Example Swing form for editing a plain map of values. Four labelled inputs are laid out in two
 * columns and registered under the keys p1 to p4. The map and that component table are passed to
 * ComponentController.fill and ComponentController.save. fill keeps a reference to the caller's
 * map, so a later save writes into that same map; without a prior fill, save creates a new map.
 */
package com.renratra.utils.dataedition.example;

import com.renratra.utils.dataui.ComponentController;
import com.renratra.utils.dataui.ComponentsHashtable;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.documents.IntegerDocument;
import com.renratra.utils.ui.calendar.JCalendarPanel;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SamplePanel extends JPanel implements ControllableComponent<Object> {

	private static final long serialVersionUID = 1L;
	private final JLabel p1TextLabel = new JLabel("P1text");
	private final JTextField p1Text = new JTextField();
	
	private final JLabel p2NumberLabel = new JLabel("P2number");
	private final JTextField p2NumberText = new JTextField();
	
	private final JLabel p3ComboLabel = new JLabel("P3combo");
	private final JComboBox p3Combo = new JComboBox();
	
	private final JLabel p4DateLabel = new JLabel("P4date");
	private final JCalendarPanel p4Calendar = new JCalendarPanel(null);

	
	private final ComponentsHashtable componentsMap = new ComponentsHashtable();
	/**
	 * Shared with the caller after fill; it stays null until fill or the first save.
	 */
	private Map<String, Object> dataMap = null;
	
	public SamplePanel(){
		super();
		setupComponents();
		setupComponentsMap();
	}
	
	private void setupComponents(){
		
		// Same layout rules as the persistent example: a minimum-width label column, a filling
		// field column and minimum-height rows, here with 5-pixel gaps.
		double[] cols = new double[]{-3, -1};
		double[] rows = new double[]{-3, -3, -3, -3};
		TableLayout layout = new TableLayout(cols, rows);
		layout.setHGap(5);
		layout.setVGap(5);
		setLayout(layout);
		
		add(p1TextLabel, new TableLayoutConstraints(0, 0));
		add(p1Text, new TableLayoutConstraints(1, 0));
		
		add(p2NumberLabel, new TableLayoutConstraints(0, 1));
		// The second field uses an IntegerDocument as its text model.
		p2NumberText.setDocument( new IntegerDocument(5, false));
		add(p2NumberText, new TableLayoutConstraints(1, 1));
		
		add(p3ComboLabel, new TableLayoutConstraints(0, 2));
		add(p3Combo, new TableLayoutConstraints(1, 2));
		
		add(p4DateLabel, new TableLayoutConstraints(0, 3));
		add(p4Calendar, new TableLayoutConstraints(1, 3));
	}
	
	private void setupComponentsMap(){
		componentsMap.putComponent("p1", p1Text);
		componentsMap.putComponent("p2", p2NumberText);
		componentsMap.putComponent("p3", p3Combo);
		componentsMap.putComponent("p4", p4Calendar);
	}
	
	@Override
	public void setEnabled(boolean enable) {
		ComponentController.setEnabled(enable, componentsMap);
	}
	
	@Override
	public void clear() {
		ComponentController.clearAll(componentsMap);
	}

	@Override
	public void fill(Object value) {
		// At runtime only the Map type is checked; the key and value types are not.
		dataMap = (Map<String, Object>) value;
		ComponentController.fill(dataMap, componentsMap);
	}

	@Override
	public Object save() {
		// Before any fill, or after fill(null), save starts from an empty HashMap.
		if (dataMap == null)
			dataMap = new HashMap();
		ComponentController.save(dataMap, componentsMap);
		return dataMap;
	}
}
