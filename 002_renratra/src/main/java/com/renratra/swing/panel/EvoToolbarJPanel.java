/*
 * Lays out a toolbar strip across the top and a contents panel in the centre. setLayout and every
 * add and remove overload are redirected to contents, so callers fill this like a plain JPanel
 * while the toolbar stays in place. setActionSet replaces whatever the strip shows with an action
 * set's toolbar panel.
 */
package com.renratra.swing.panel;

import com.renratra.utils.actions.UIActionConstants;
import com.renratra.utils.dataedition.logic.actions.ActionSet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.MenuComponent;
import java.awt.PopupMenu;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class EvoToolbarJPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JPanel toolbarPanel;
	private JPanel contents;
	
	public EvoToolbarJPanel(){
		toolbarPanel = new JPanel(new BorderLayout());
		// contents is normally already created here by the overridden setLayout, which JPanel's
		// constructor calls; the check keeps that instance.
		if(contents == null) contents = new JPanel();
		toolbarPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, this.getBackground().darker()));
		setupLayout();
	}
	
	private void setupLayout(){
		// The super calls are needed because this class's own setLayout and add would send these
		// into contents.
		super.setLayout(new BorderLayout(5, 5));
		super.add(toolbarPanel, BorderLayout.PAGE_START);
		super.add(contents, BorderLayout.CENTER);
	}
	
	public void setActionSet(ActionSet actionSet, boolean showNames){
		setActionSet(actionSet, showNames, UIActionConstants.ICON_SIZE.MEDIUM);
	}

	public void setActionSet(ActionSet actionSet, boolean showNames,	UIActionConstants.ICON_SIZE iconSize) {
		toolbarPanel.removeAll();
		// A null set leaves the strip empty.
		if(actionSet != null) toolbarPanel.add(actionSet.getToolbarPanel(showNames, iconSize), BorderLayout.CENTER);
	}
	
	@Override
	public void setLayout(LayoutManager mgr) {
		if(contents == null) contents = new JPanel();
		contents.setLayout(mgr);
	}
	
	@Override
	public Component add(Component comp) {
		return contents.add(comp);
	}
	
	@Override
	public Component add(Component comp, int index) {
		return contents.add(comp, index);
	}
	
	@Override
	public void add(Component comp, Object constraints) {
		contents.add(comp, constraints);
	}
	
	@Override
	public void add(Component comp, Object constraints, int index) {
		contents.add(comp, constraints, index);
	}
	
	@Override
	public synchronized void add(PopupMenu popup) {
		contents.add(popup);
	}
	
	@Override
	public Component add(String name, Component comp) {
		return contents.add(name, comp);
	}
	
	@Override
	public void remove(Component comp) {
		contents.remove(comp);
	}
	
	@Override
	public void remove(int index) {
		contents.remove(index);
	}
	
	@Override
	public synchronized void remove(MenuComponent popup) {
		contents.remove(popup);
	}
	
	@Override
	public void removeAll() {
		contents.removeAll();
	}
	
}
