/*
 * Edits one role in a Swing form: a name field registered under the key "name" in a
 * ComponentsHashtable, plus a PermissionRelationPanel for the role's permissions. fill loads a
 * role directly or, given an Integer id, through RolesManagementPanelLogic, while save copies the
 * form into the held role, creating one if none is held. clear and setEnabled act on both parts
 * together.
 */
package com.renratra.module.utilizadores.roles.ui;

import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.permissions.ui.PermissionRelationPanel;
import com.renratra.module.utilizadores.roles.logic.RolesManagementPanelLogic;
import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.utils.dataui.ComponentController;
import com.renratra.utils.dataui.ComponentsHashtable;
import com.renratra.utils.error.ErrorLogger;

import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class RolesManagementPanel extends EvoControllablePanel<Object>
{
	private static final long serialVersionUID = 1L;
	
	private EvoUsrRoleData currentRole = null;
	private RolesManagementPanelLogic logic = null;
	private JTextField nameText;
	private JLabel nameLabel;
	private final ComponentsHashtable components = new ComponentsHashtable();
	private final PermissionRelationPanel relationPanel;
	private JLabel permissionsLabel;
	
	/**
	 * The relation panel is built first because setupComponents adds it, and the table is set up
	 * last so that it registers the text field setupComponents creates, not null.
	 */
	public RolesManagementPanel(RolesManagementPanelLogic _logic) throws Exception
	{
		this.logic = _logic;
		this.relationPanel = new PermissionRelationPanel();
		setupComponents();
		setupComponentsHashtable();
	}
	
	private void setupComponentsHashtable()
	{
		components.putComponent("name", this.nameText);
	}
	
	private void setupComponents()
	{
		// One fill column with wrap puts each component on its own row, so each label sits above
		// its control.
		setLayout(new MigLayout("fillx, wrap", "[fill]", "[][]"));
		this.nameText = new JTextField();
		this.nameLabel = new JLabel("Nome: ");
		this.add(nameLabel);
		this.add(nameText, "growx 100, wrap");
		this.permissionsLabel = new JLabel("Permissões: ");
		this.add(permissionsLabel);
		this.add(this.relationPanel);
	}
	
	@Override
	public void clear()
	{
		// Dropping the current role and its ticks makes the next save build a new role, with no
		// permissions, instead of editing the last one.
		currentRole = null;
		ComponentController.clearAll(components);
		getPermissionRelation().clear();
	}
	
	@Override
	public void fill(Object obj)
	{
		if (obj == null)
		{
			clear();
			return;
		}
		// an Integer is a role id: load the role and its permissions
		if (obj instanceof Integer)
		{
			// If loading the role or its permission ids throws, the error is logged and the form
			// is cleared instead of being left half filled.
			try
			{
				Integer roleID = (Integer)obj;
				obj = this.logic.getRoleById(roleID);
				this.getPermissionRelation().fill(this.logic.getPermissionsIdByRoleID(roleID));
			}
			catch (Exception ex)
			{
				ErrorLogger.logException(ex);
				clear();
				return;
			}
		}
		// Any object other than null or an Integer is cast as a role; a role passed in this way
		// fills only the name field, and the permission panel keeps its current state.
		this.currentRole = (EvoUsrRoleData)obj;
		ComponentController.fill(this.currentRole.getPropertiesValues(EvoUsrRoleData.FIELD_NAMES), this.components);
	}
	
	@Override
	public Object save()
	{
		if (this.currentRole == null)
		{
			this.currentRole = new EvoUsrRoleData();
		}
		// Starting from the role's own values keeps every property the form has no component for;
		// permission ticks stay outside the returned role and are read through
		// getPermissionRelation.
		Map<String, Object> map = this.currentRole.getPropertiesValues(EvoUsrRoleData.FIELD_NAMES);
		ComponentController.save(map, this.components);
		this.currentRole.setHashData(map);
		return this.currentRole;
	}
	
	@Override
	public void setEnabled(boolean enable)
	{
		ComponentController.setEnabled(enable, components);
		getPermissionRelation().setEnabled(enable);
	}
	
	public EvoUsrRoleData getCurrentRole()
	{
		return this.currentRole;
	}
	
	public PermissionRelationPanel getPermissionRelation()
	{
		return this.relationPanel;
	}
}
