/*
 * View over an AWT component that shows messages and questions with Swing dialogs parented to the
 * root component, using the root's medium icon when the root implements EvoRootComponentInterface.
 * Background work is handed to that root too, or else run on a new thread.
 */
package com.renratra.mvc.view;

import com.renratra.ui.component.EvoComponentStash;
import com.renratra.ui.component.EvoRootComponentInterface;
import com.renratra.ui.icon.EvoIcon;

import java.awt.Component;

import javax.swing.JOptionPane;

@SuppressWarnings("rawtypes")
public class EvoDefaultAWTView <COMPONENT_CLASS extends Component, STASH_CLASS extends EvoComponentStash> extends EvoView<COMPONENT_CLASS, STASH_CLASS>{


	/**
	 * Package-private constructor used by subclasses that set the stash and root themselves.
	 */
	EvoDefaultAWTView() {
	}
	
	public EvoDefaultAWTView(STASH_CLASS stash, COMPONENT_CLASS rootComponent) {
		setComponentStash(stash);
		setRootUIComponent(rootComponent);
	}
	

	@Override
	public void init() {
		
	}

	@Override
	public void setContentsChanged(boolean changed) {
		
	}

	@Override
	public EvoIcon getIcon() {
		EvoIcon result = null;
		if (getRootUIComponent() instanceof EvoRootComponentInterface) {
			result = ((EvoRootComponentInterface) getRootUIComponent()).getIcon();
		}
		return result;
	}

	@Override
	public void runAsynchronously(Runnable run) {
		if (getRootUIComponent() instanceof EvoRootComponentInterface) {
			EvoRootComponentInterface root = (EvoRootComponentInterface) getRootUIComponent();
			root.runAsynchronously(run);
		} else {
			// Without a root that can schedule work, run goes to a fresh thread named
			// EvoDefaultAWTView, off the Swing event thread.
			new Thread(run, "EvoDefaultAWTView").start();
		}
		
	}

	@Override
	public void say(String title, String message) {
		EvoIcon icon = getIcon();
		JOptionPane.showMessageDialog((Component) getRootUIComponent(), message, title, JOptionPane.PLAIN_MESSAGE, icon == null ? null : icon.getIcon(EvoIcon.EvoIconSize.MEDIUM));
	}

	@Override
	public boolean ask(String title, String what) throws Exception {
		EvoIcon icon = getIcon();
		int outcome = JOptionPane.showConfirmDialog((Component) getRootUIComponent(), what, title,
			JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, icon == null ? null : icon.getIcon(EvoIcon.EvoIconSize.MEDIUM));

		// Cancel aborts the caller by throwing; Yes gives true, and No or closing the dialog
		// (CLOSED_OPTION) gives false.
		if (JOptionPane.CANCEL_OPTION == outcome) {
			throw new RuntimeException("User cancelled");
		}

		return JOptionPane.YES_OPTION == outcome;
	}

}
