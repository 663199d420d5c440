package com.renratra.utils.address.logic;

import com.renratra.utils.address.ui.AddressDialog;
import com.renratra.utils.address.ui.AddressPanel;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * This class is responsible for the underlying logic and
 * data acquisition for the the AddressDialog
 * 
 */
public class AddressDialogLogic
{

	/**
	 * One logic instance per owner component. Entries are never removed, so each owner stays
	 * reachable through this map.
	 */
	private static final HashMap<Component, AddressDialogLogic> INSTANCES = new HashMap<Component, AddressDialogLogic>();

	/**
	 * Returns a logic instance for the specified owner
	 * 
	 * @param owner
	 * @return logic instance for the specified owner
	 * @throws Exception
	 */
	public static AddressDialogLogic getInstance(Component owner) throws Exception
	{
		synchronized (LOCK) {
			if (!INSTANCES.containsKey(owner)) INSTANCES.put(owner, new AddressDialogLogic(owner));
		}
			
		return INSTANCES.get(owner);
	}
	
	private static final Object LOCK = new Object();

	private final Component owner;
	private AddressDialog dialog;
	private AddressPanel panel;
	
	private AddressDialogLogic(Component owner) throws Exception
	{
		this.owner = owner;
	}		
	
	/**
	 * Returns the component that owns this logic
	 * 
	 * @return the component that owns this logic
	 */
	public Component getOwner()
	{
		return owner;
	}
	
	/**
	 * Returns the singleton address dialog instance for this logic.
	 * You must check if the dialog is showing before opening, unless
	 * you want to alter the current status.
	 * 
	 * @param searchIcon
	 * @return the singleton address dialog instance for this logic
	 * @throws Exception
	 */
	public AddressDialog getDialog(Icon searchIcon) throws Exception
	{
		// The panel comes from the AddressPanelLogic of the same owner, so this dialog and that
		// logic share one panel and its selections.
		if (panel == null) panel = AddressPanelLogic.getInstance(owner).getPanel(searchIcon);
		// Only a JFrame owner becomes the dialog's parent. Any other component type gives a null
		// parent.
		if (dialog == null) dialog = new AddressDialog(this, (owner instanceof JFrame)?(JFrame)owner:null, panel);
		return dialog;
	}

}
