/*
 * Base for form panels that gather keyed child components into a ComponentsHashtable and treat
 * them as one field. clear and setEnabled reach every child through ComponentController. A data
 * change in any child is raised again as this panel's own change through fireDataChanged.
 * validateAndShow first checks the panel validator on the save() output, then each child's
 * validator, and shows one HTML message listing the failures. Form listeners are kept in a list
 * under its own lock and are told of submission by fireFormSubmited; showAsDialog wraps the panel
 * in an EvoInputDialog and returns what the dialog saves.
 */
package com.renratra.swing.panel;

import com.renratra.swing.component.EvoSwingFieldComponent;
import com.renratra.swing.dialog.EvoInputDialog;
import com.renratra.ui.component.EvoFieldControllerInterface;
import com.renratra.utils.EvoFieldChangedListener;
import com.renratra.utils.EvoFormController;
import com.renratra.utils.EvoFormControllerListener;
import com.renratra.utils.EvoValidatorController;
import com.renratra.utils.dataui.ComponentController;
import com.renratra.utils.dataui.ComponentsHashtable;
import com.renratra.utils.dataui.ControllableComponent;

import java.awt.Component;
import java.awt.LayoutManager;
import java.util.LinkedList;
import java.util.List;

/**
 * EvoControllablePanel should be extended when creating Panels to fill and save
 * information in a specific object. This Panel extends EvoSwingFieldComponent
 * and can therefor be used in other components that support it
 * <br/><br/>
 * OBJECT_CLASS is the type of objects to save
 * 
 * */
public abstract class EvoControllablePanel <OBJECT_CLASS> extends EvoSwingFieldComponent<OBJECT_CLASS> implements EvoFormController, EvoFieldChangedListener{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Child components by key, filled by the register methods; clear, setEnabled and
	 * validateAndShow all act on this map.
	 */
	private final ComponentsHashtable components = new ComponentsHashtable();
	private final List<EvoFormControllerListener> formListeners = new LinkedList<>();
	
	public EvoControllablePanel() {
		super();
		setupListeners();
	}
	
	public EvoControllablePanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		setupListeners();
	}

	public EvoControllablePanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		setupListeners();
	}

	public EvoControllablePanel(LayoutManager layout) {
		super(layout);
		setupListeners();
	}

	public EvoControllablePanel(String label) {
		super(label);
		setupListeners();
	}

	/**
	 * Called from every constructor, so a registered child's change always reaches this panel,
	 * whichever constructor a subclass uses.
	 */
	private void setupListeners(){
		components.registerControllerListener(new EvoFieldChangedListener() {
			
			@Override
			public void fieldDataChanged(EvoFieldControllerInterface<?> sourceController) {
				fireDataChanged();				
			}
		});
	}
	
	protected void registerController(String key, ControllableComponent<?> controller){
		components.putComponent(key, controller);
	}
	
	protected void registerComponent(String key, Component controllableComponent){
		components.tryAndPutComponent(key, controllableComponent);
	}
	
	protected void registerComponent(String key, Component controllableComponent, boolean useBool){
		components.putComponent(key, controllableComponent, useBool);
	}

	@Override
	public void clear() {
		ComponentController.clearAll(components);		
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		ComponentController.setEnabled(enabled, components);
	}
	
	public ComponentsHashtable getComponentsMap(){
		return components;
	}
	
	/**
	 * Returns false when either check fails. The per-field checks run only if the panel validator
	 * passed or none is set, so only one level of errors is ever listed. A failing validator that
	 * lacks a description or help text still makes the result false but adds no text, and if no
	 * text was added no message is shown. E.g. panel valid and two invalid fields, only one with
	 * both texts: the method returns false and shows one line.
	 */
	public boolean validateAndShow(){
		boolean result = true;
		boolean showErrorMessage = false;
		String error = "<html><b>Os seguintes campos estão incorrectos:</b><br/>";
		if (getValidator() != null){
			// result starts true, so this simply assigns the panel-level check of the current
			// save() output.
			result &= getValidator().isValid(save());
			if (!result && getValidator().getDataDescription() != null && getValidator().getDataHelp() != null){
				error += getValidator().getDataDescription()+" - "+getValidator().getDataHelp()+"<br/><br/>";
				showErrorMessage = true;
			}
		}
		if(result){
			for (EvoValidatorController<?> validator : ComponentController.getInvalidDataControllers(getComponentsMap())){
				result = false;
				if (validator.getDataDescription() != null && validator.getDataHelp() != null){
					error += validator.getDataDescription()+" - "+validator.getDataHelp()+"<br/>";
					showErrorMessage = true;
				}
			}
		}
		if (!result && showErrorMessage){
			error += "</html>";
			say("Erro", error);
		}
		return result;
	}

	@Override
	public void registerListener(EvoFormControllerListener listener) {
		if (listener!= null){
			// Null listeners are ignored; the lock is the list itself, which fireFormSubmited
			// shares.
			synchronized (formListeners) {
				formListeners.add(listener);
			}
		}	
	}

	@Override
	public void unregisterListener(EvoFormControllerListener listener) {
		if (listener!= null){
			synchronized (formListeners) {
				formListeners.remove(listener);
			}
		}	
	}
	
	protected void fireFormSubmited(){
		// Listeners are called while the lock is held, so another thread that registers or
		// unregisters waits until every listener has been notified.
		synchronized (formListeners) {
			for (EvoFormControllerListener listener : formListeners){
				listener.submitted(this);
			}
		}
	}

	/**
	 * Used when this panel listens to a nested component: the nested change becomes this panel's
	 * change.
	 */
	@Override
	public void fieldDataChanged(EvoFieldControllerInterface<?> sourceController) {
		fireDataChanged();
	}
	
	/**
	 * The panel is passed to the dialog twice and then filled with initialSelection; the return
	 * value is whatever dialog.save() gives once setVisible(true) returns.
	 */
	public OBJECT_CLASS showAsDialog(String dialogTitle, String details, OBJECT_CLASS initialSelection, Component fromParent){
		EvoInputDialog<OBJECT_CLASS> dialog = new EvoInputDialog<>(dialogTitle, details,
				this,
				this, fromParent);
		dialog.fill(initialSelection);
		dialog.setVisible(true);
		return dialog.save();
	}

}
