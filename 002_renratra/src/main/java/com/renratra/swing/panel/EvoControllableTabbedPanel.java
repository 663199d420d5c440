/*
 * Tabbed container that shows each added panel as a tab and passes clear, setEnabled and fill to
 * every registered controller, in the order they were added. A child's edit arrives at
 * fieldDataChanged, which marks that tab with a warning icon and records its controller. save then
 * asks only those changed controllers for a value, and clearChanges restores the tabs' normal
 * icons. fill, save and clear all end by emptying the change set, so hasChanges means edits made
 * since the last of these calls.
 */
package com.renratra.swing.panel;

import com.renratra.swing.EvoSwingIcon;
import com.renratra.ui.component.EvoFieldControllerInterface;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.dataui.ControllableComponent;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * Extension of the EvoControllablePanel that shows a list of Panels to the user.
 * All panels registered with the method addControlledPanel will receive calls
 * to the methods fill, save, clear and setEnabled
 * <br/><br/>
 * OBJECT_CLASS is the type of objects to save
 * */
public class EvoControllableTabbedPanel<OBJECT_CLASS> extends EvoControllablePanel<OBJECT_CLASS> implements EvoControllableMultiPanelInterface<OBJECT_CLASS>{

	private static final long serialVersionUID = 1L;
	
	private final JTabbedPane tabbedPane; 
	/**
	 * Maps each controller to its tab, so fieldDataChanged and clearChanges can find a tab index
	 * from a controller.
	 */
	private final Map<ControllableComponent<OBJECT_CLASS>, Container> panels = new HashMap<>();
	private final List<ControllableComponent<OBJECT_CLASS>> panelControllers = new LinkedList<>();
	/**
	 * Controllers edited since the last fill, save or clear; each one appears once, in the order
	 * it was first changed.
	 */
	private final List<ControllableComponent<OBJECT_CLASS>> changedPanelControllers = new LinkedList<>();
	
	private final EvoIcon.EvoIconSize iconSize;
	
	/**
	 * Last object passed to fill or returned by save; null after clear.
	 */
	private OBJECT_CLASS value;
	
	public EvoControllableTabbedPanel() {
		this(EvoIcon.EvoIconSize.SMALL, JTabbedPane.TOP);
	}
	
	public EvoControllableTabbedPanel(EvoIcon.EvoIconSize iconSize){
		this(iconSize, JTabbedPane.TOP);
	}
	
	/**
	 * super() runs setupListeners first; the tabbed pane must exist before setTabPlacement, which
	 * delegates to it.
	 */
	public EvoControllableTabbedPanel(EvoIcon.EvoIconSize iconSize, int tabPlacement) {
		super();
		this.tabbedPane = new JTabbedPane();
		this.iconSize = iconSize;
		
		setTabPlacement(tabPlacement);
		
		setupComponents();
		setupLayout();		
	}	
	
	public void setTabPlacement(int tabPlacement){
		tabbedPane.setTabPlacement(tabPlacement);
	}
	
	@Override
	public void setEnabled(int index, boolean enabled){
		tabbedPane.setEnabledAt(index, enabled);
	}
	
	/**
	 * c must be one of the tabs; otherwise indexOfComponent gives -1 and setEnabledAt throws
	 * IndexOutOfBoundsException.
	 */
	@Override
	public void setEnabled(Container c, boolean enabled) {
		tabbedPane.setEnabledAt(tabbedPane.indexOfComponent(c), enabled);
	}

	@Override
	public void addControlledPanel(ControllableComponent<OBJECT_CLASS> controller, Container panel){
		String title = null;
		Icon icon = null;
		String details = null;
		if (controller != null){
			panels.put(controller, panel);
			panelControllers.add(controller);
		}
		
		if (panel instanceof EvoPanel){
			((EvoPanel) panel).setDrawLabel(false);
			icon = ((EvoPanel) panel).getIcon()  == null ? null : ((EvoPanel) panel).getIcon().getIcon(iconSize);
			details = ((EvoPanel) panel).getDetails();
			title = ((EvoPanel) panel).getLabelText();
		}
		
		// Without this the child's edits would never reach fieldDataChanged and its tab would
		// never be marked.
		if (panel instanceof EvoControllablePanel){
			((EvoControllablePanel<?>) panel).registerControllerListener(this);
		}
		
		addPanel(panel, title, icon, details);
	}
	
	@Override
	public void addPanel(Container panel, String title, Icon icon, String details) {
		tabbedPane.addTab(title, icon, panel, details);
	}
	
	
	private void setupComponents(){
		//NO-OP
	}

	private void setupLayout() {
		setLayout(new BorderLayout(0, 0));
		add(tabbedPane);
	}
	
	/**
	 * Empties the change set and puts back each tab's own EvoPanel icon, or no icon, in place of
	 * the warning.
	 */
	private void clearChanges(){
		changedPanelControllers.clear();
		for (ControllableComponent<OBJECT_CLASS> controller : panelControllers){
			Container panel = panels.get(controller);
			int tabIndex = tabbedPane.indexOfComponent(panel);
			if (tabIndex > -1){
				Icon icon = null;
				if (panel instanceof EvoPanel){
					icon = ((EvoPanel) panel).getIcon() == null ? null : ((EvoPanel) panel).getIcon().getIcon(iconSize);
				}
				tabbedPane.setIconAt(tabIndex, icon);
			}
		}
	}

	@Override
	public void clear() {
		super.clear();
		value = null;
		for (ControllableComponent<OBJECT_CLASS> controller : panelControllers){
			controller.clear();			
		}
		clearChanges();
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (ControllableComponent<OBJECT_CLASS> controller : panelControllers){
			controller.setEnabled(enabled);			
		}
	}
	
	@Override
	public void fill(OBJECT_CLASS value) {
		this.value = value;
		// A null value clears every child instead of filling it.
		if (value == null){
			clear();
		}else{
			for (ControllableComponent<OBJECT_CLASS> controller : panelControllers){
				controller.fill(value);			
			}	
		}
		clearChanges();
	}

	@Override
	public OBJECT_CLASS save() {
		// Each changed controller's save() overwrites value, so the last one changed wins: if tab
		// A and then tab B were edited, B's result is returned. With no changes, the last filled
		// value is returned as is.
		for (ControllableComponent<OBJECT_CLASS> controller : changedPanelControllers){
			value = controller.save();
		}
		clearChanges();
		return value;
	}
	
	public boolean hasChanges(){
		return !changedPanelControllers.isEmpty();
	}
	
	public List<ControllableComponent<OBJECT_CLASS>> getChangedControllers(){
		// Returns a copy, so callers cannot alter the change set.
		return new LinkedList<>(changedPanelControllers);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void fieldDataChanged(EvoFieldControllerInterface<?> controller) {
		super.fieldDataChanged(controller);
		// A repeat change from a controller already marked does nothing. A source never added as a
		// controller has no tab (index -1) and is not recorded.
		if (!changedPanelControllers.contains(controller)){
			int tabIndex = tabbedPane.indexOfComponent(panels.get(controller)); 
			if (tabIndex > -1){
				tabbedPane.setIconAt(tabIndex, EvoSwingIcon.warning.getIcon(iconSize));
				changedPanelControllers.add((ControllableComponent<OBJECT_CLASS>) controller);
			}
		}
		
	}
	
}
