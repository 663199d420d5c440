package com.renratra.module.utilizadores.permissions.ui;

import com.renratra.module.utilizadores.permissions.logic.PermissionsLogic;
import com.renratra.utils.ui.panel.CheckBoxPanel;

import java.awt.Dimension;

/**
 * One check box per non-deleted permission, labelled with its description; fill takes and
 * getSelected gives the Integer[] of permission ids given to a role.
 */
public class PermissionRelationPanel extends CheckBoxPanel {

	private static final long serialVersionUID = 1L;

	public PermissionRelationPanel() throws Exception {
		super(PermissionsLogic.getLogic().getActiveRoles(), 0, 1, ORIENTATION_VERTICAL, true);
		// The roles form gives this panel its preferred height: room for a list, scrolled beyond it.
		setPreferredSize(new Dimension(200, 350));
	}
}
