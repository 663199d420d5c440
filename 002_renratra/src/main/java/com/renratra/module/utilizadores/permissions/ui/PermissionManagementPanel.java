/*
 * Three labelled text fields are tied to permission properties through a ComponentsHashtable. fill
 * loads a permission, looking it up first when given an id, and copies its values into the fields.
 * save writes the field values back into the held permission. clear drops the held permission, so
 * the next save builds a new one.
 */
package com.renratra.module.utilizadores.permissions.ui;

import com.renratra.module.utilizadores.data.EvoUsrPermissionData;
import com.renratra.module.utilizadores.permissions.logic.PermissionManagementPanelLogic;
import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.utils.dataui.ComponentController;
import com.renratra.utils.dataui.ComponentsHashtable;
import com.renratra.utils.error.ErrorLogger;

import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Edit form for one permission: description, class and key. fill accepts a permission id or a
 * permission; save edits the loaded permission, or a new one when none is loaded.
 */
public class PermissionManagementPanel extends EvoControllablePanel<Object>
{
	private static final long serialVersionUID = 1L;

	private final PermissionManagementPanelLogic logic;
	/**
	 * Maps the DESCRIPTION, CLASS and KEY property names to their text fields, and fill, save,
	 * clear and setEnabled all go through it.
	 */
	private final ComponentsHashtable components = new ComponentsHashtable();
	private final JTextField descriptionText = new JTextField();
	private final JTextField classText = new JTextField();
	private final JTextField keyText = new JTextField();
	/**
	 * null after clear or a failed fill, which makes save create a new permission.
	 */
	private EvoUsrPermissionData currentPermission = null;

	public PermissionManagementPanel(PermissionManagementPanelLogic logic)
	{
		this.logic = logic;
		// Two columns with wrapping after every second component, so each add of a label must be
		// followed by its field; the second column grows to the panel width.
		setLayout(new MigLayout("fillx, wrap 2", "[][fill, grow]", "[][][]"));
		add(new JLabel("Descrição: "));
		add(descriptionText);
		add(new JLabel("Classe: "));
		add(classText);
		add(new JLabel("Chave: "));
		add(keyText);
		components.putComponent(EvoUsrPermissionData.DESCRIPTION, descriptionText);
		components.putComponent(EvoUsrPermissionData.CLASS, classText);
		components.putComponent(EvoUsrPermissionData.KEY, keyText);
	}

	@Override
	public void clear()
	{
		currentPermission = null;
		ComponentController.clearAll(components);
	}

	@Override
	public void fill(Object obj)
	{
		if (obj instanceof Integer)
		{
			try
			{
				obj = logic.getPermissionById((Integer) obj);
			}
			catch (Exception ex)
			{
				ErrorLogger.logException(ex);
				// Any lookup failure is logged and handled like a missing permission, which clears
				// the form.
				obj = null;
			}
		}
		if (obj == null)
		{
			clear();
			return;
		}
		// Any object other than an Integer, a permission or null throws ClassCastException here.
		currentPermission = (EvoUsrPermissionData) obj;
		ComponentController.fill(currentPermission.getPropertiesValues(EvoUsrPermissionData.FIELD_NAMES), components);
	}

	@Override
	public Object save()
	{
		if (currentPermission == null)
		{
			currentPermission = new EvoUsrPermissionData();
		}
		// The map starts from the permission's current values for FIELD_NAMES and is then handed
		// to ComponentController.save together with the fields, before setHashData applies it.
		Map<String, Object> map = currentPermission.getPropertiesValues(EvoUsrPermissionData.FIELD_NAMES);
		ComponentController.save(map, components);
		currentPermission.setHashData(map);
		return currentPermission;
	}

	@Override
	public void setEnabled(boolean enable)
	{
		// Enables or disables only the three registered text fields.
		ComponentController.setEnabled(enable, components);
	}

	public EvoUsrPermissionData getCurrentPermission()
	{
		return currentPermission;
	}
}
