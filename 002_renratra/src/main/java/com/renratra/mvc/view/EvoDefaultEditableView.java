/*
 * View that marks edited input by turning editable components red and tells view listeners when
 * contents change. Setting the root attaches one shared document listener to every text component
 * in the tree; a text edit then calls setContentsChanged(true), which recolours the tree and fires
 * viewDataChanged. Original foreground colours are remembered per component so
 * setContentsChanged(false) can restore them, and setListening(false) suppresses both edit
 * tracking and notifications.
 */
package com.renratra.mvc.view;

import com.renratra.ui.component.EvoComponentStash;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

@SuppressWarnings("rawtypes")
public class EvoDefaultEditableView <COMPONENT_CLASS extends Component, STASH_CLASS extends EvoComponentStash> extends EvoDefaultAWTView<COMPONENT_CLASS, STASH_CLASS> implements EvoViewBlinkingListener {
	/**
	 * Foreground each component had before it was first marked; cleared whenever the root changes.
	 */
	private final Map<Component, Color> oldColor = new HashMap<>();
	/**
	 * Component types that count as editable, matched by isAssignableFrom so subclasses qualify
	 * too.
	 */
	private static final List<Class<? extends Component>> editableComponents = new LinkedList<>();
	private final Color COLOR_CHANGED = new Color(200, 50, 50);
	static {
		editableComponents.add(JTextComponent.class);
		editableComponents.add(JCheckBox.class);
		editableComponents.add(JRadioButton.class);
		
	}

	private boolean isListening = true;
	
	public EvoDefaultEditableView(STASH_CLASS stash, Component rootComponent) {
		setComponentStash(stash);
		setRootUIComponent(rootComponent);
	}
	

	/**
	 * Shared by all text components so removeDocumentListener on the old tree removes the same
	 * instance.
	 */
	private final DocumentListener listener = new DocumentListener() {

		@Override
		public void removeUpdate(DocumentEvent e) {
			if (isListening()) {
				setContentsChanged(true);
			}
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			if (isListening()) {
				setContentsChanged(true);
			}
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			if (isListening()) {
				setContentsChanged(true);
			}
		}
	};
	
	@Override
	public void setRootUIComponent(Component rootComponent) {
		oldColor.clear();
		// Detach from the old tree before replacing it; only components present at this moment get
		// the listener.
		listeningToComponent((Component) getRootUIComponent(), false);
		super.setRootUIComponent((COMPONENT_CLASS) rootComponent);
		listeningToComponent(rootComponent, true);
	}
	
	private void listeningToComponent(Component component, boolean isListening) {
		// Recursion stops at a text component and descends through any other container.
		if (component instanceof JTextComponent) {
			JTextComponent text = ((JTextComponent) component);
			if (text.getDocument() != null) {
				if (isListening) {
					text.getDocument().addDocumentListener(listener);
				} else {
					text.getDocument().removeDocumentListener(listener);
				}
			}
		} else if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				listeningToComponent(child, isListening);
			}
		}
	}
	
	@Override
	public void setContentsChanged(boolean changed) {
		if (getRootUIComponent() != null) {
			setContentsChanged(getRootUIComponent(), changed);
		}
		
		// When listening is off the colours still change but no listener is told.
		if (isListening()) {
			fireDataChanged();
		}
	}
	
	private boolean isEditable(Component component) {
		boolean result = false;
		
		if (component != null && component.isEnabled()) {
			for (Class<? extends Component> validClass : editableComponents) {
				// For example a JPasswordField subclasses JTextComponent, so it matches; a
				// disabled one never does because of the isEnabled check.
				result |= validClass.isAssignableFrom(component.getClass());
			}
		}
		
		return result;
	}
	
	private void setContentsChanged(Component component, boolean changed) {
		if (changed && isEditable(component)) {
			saveColor(component);
			component.setForeground(COLOR_CHANGED);
		} else {
			loadColor(component);
		}
		
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				setContentsChanged(child, changed);
			}
		}
		
	}
	
	private void saveColor(Component component) {
		// Only the first colour is kept, so marking twice does not overwrite the original with the
		// red one.
		if (!oldColor.containsKey(component)) {
			oldColor.put(component, component.getForeground());
		}
	}

	private void loadColor(Component component) {
		if (oldColor.containsKey(component)) {
			component.setForeground(oldColor.get(component));
		}
	}


	@Override
	public boolean isListening() {
		return isListening;
	}

	@Override
	public void setListening(boolean isListening) {
		this.isListening = isListening;
	}

}
