/*
 * Wraps a Swing Action for use with a table and sets the action's enabled state from the current
 * row selection. A default table listener applies the chosen enable policy to each selection list
 * it receives. A caller can replace that listener, and doing so disables the action. Change
 * listeners are told whenever the table listener is replaced. Two flags record whether the action
 * belongs in the context menu and in the actions panel.
 */
package com.renratra.swing.table;

import com.renratra.ui.icon.EvoIcon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class EvoTableAction<ROW_CLASS> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Rules for the default listener: ALWAYS enables, SELECTED needs at least one row,
	 * ONLY_ONE_SELECTED_ROW needs exactly one, MORE_THAN_ONE_SELECTED_ROWS needs two or more,
	 * UNSELECTED needs none.
	 */
	public enum ENABLE_POLICY{
		ALWAYS,
		SELECTED,
		ONLY_ONE_SELECTED_ROW,
		MORE_THAN_ONE_SELECTED_ROWS,
		UNSELECTED
	}
	
	private final List<EvoTableActionChangedListener<ROW_CLASS>> actionChangedListener = new LinkedList<EvoTableActionChangedListener<ROW_CLASS>>();
	/**
	 * Recomputes the enabled state from the current policy on each selection change. A null policy
	 * or a null list leaves enable false. For example, with ONLY_ONE_SELECTED_ROW and two selected
	 * rows, size 2 is not 1, so the action is disabled.
	 */
	private final EvoTableListener<ROW_CLASS> DEFAULT_TABLE_LISTENER = new EvoTableAdapter<ROW_CLASS>() {

		@Override
		public void selectionChanged(List<ROW_CLASS> selected) {
			boolean enable = false;
			if(currentEnablePolicy!=null && selected!=null){
				switch (currentEnablePolicy) {
				case ALWAYS:
					enable = true;
					break;
				case SELECTED:
					enable = !selected.isEmpty();
					break;
				case ONLY_ONE_SELECTED_ROW:
					enable = selected.size() == 1;
					break;
				case MORE_THAN_ONE_SELECTED_ROWS:
					enable = selected.size()>1;
					break;
				case UNSELECTED:
					enable = selected.isEmpty();
					break;	
				default:
					break;
				}
			}
			if(action!=null){
				action.setEnabled(enable);
			}
		}
	};
	private boolean isInContextMenu = true;
	private boolean isInActionsPanel = true;
	private final Action action;
	private ENABLE_POLICY currentEnablePolicy = ENABLE_POLICY.ALWAYS;
	private EvoTableListener<ROW_CLASS> tableListener = DEFAULT_TABLE_LISTENER;
	
	public EvoTableAction(String name, EvoIcon icon, final ActionListener actionListener) {
		this(name, icon, EvoIcon.EvoIconSize.SMALL, actionListener);
	}

	public EvoTableAction(String name, EvoIcon icon, EvoIcon.EvoIconSize size, final ActionListener actionListener) {
		// The anonymous action forwards every action event to the given listener; a null icon
		// gives the action no icon, otherwise the icon is taken at the requested size.
		this(new AbstractAction(name, icon==null?null:icon.getIcon(size)) {
			private static final long serialVersionUID = 1L;
			
			public void actionPerformed(ActionEvent e) {
				actionListener.actionPerformed(e);
			}
		});
	}
	
	public EvoTableAction(Action action){
		this.action = action;
		// tableListener still holds the default here, so the action is not disabled, and no change
		// listeners are registered yet to be notified.
		setTableListener(tableListener);
	}
	
	public Action getAction(){
		return action;
	}
	
	/**
	 * A custom listener starts with the action disabled, because the policy logic lives only in
	 * the default listener; registered change listeners are then notified with this object.
	 */
	public void setTableListener(EvoTableListener<ROW_CLASS> tableListener){
		if(!DEFAULT_TABLE_LISTENER.equals(tableListener)){
			setEnabled(false);
		}
		this.tableListener = tableListener;
		fireActionChanged();
	}
	
	public EvoTableListener<ROW_CLASS> getTableListener(){
		return tableListener;
	}
	
	protected void registerChangeListener(EvoTableActionChangedListener<ROW_CLASS> listener){
		actionChangedListener.add(listener);
	}
	
	protected void removeChangeListener(EvoTableActionChangedListener<ROW_CLASS> listener){
		actionChangedListener.remove(listener);
	}
	
	private void fireActionChanged(){
		for (EvoTableActionChangedListener<ROW_CLASS> listener: actionChangedListener) {
			listener.actionChanged(this);
		}
	}

	/**
	 * A non-null policy other than ALWAYS disables the action until the default listener sees the
	 * next selection; ALWAYS or null leaves the current state unchanged.
	 */
	public void setEnablePolicy(ENABLE_POLICY enablePolicy){
		currentEnablePolicy = enablePolicy;
		if(enablePolicy!=null && !ENABLE_POLICY.ALWAYS.equals(enablePolicy)){
			setEnabled(false);
		}
	}
	
	public void setEnabled(boolean enabled) {
		action.setEnabled(enabled);
	}

	public void setToolTip(String text) {
		action.putValue(Action.SHORT_DESCRIPTION, text);
	}

	/**
	 * These placement flags are only stored here and read back through the getters.
	 */
	public void setInActionsPanel(boolean isInActionsPanel) {
		this.isInActionsPanel = isInActionsPanel;
	}

	public void setInContextMenu(boolean isInContextMenu) {
		this.isInContextMenu = isInContextMenu;
	}
	
	public boolean isInActionsPanel() {
		return isInActionsPanel;
	}

	public boolean isInContextMenu() {
		return isInContextMenu;
	}	
}
