package com.renratra.module.utilizadores.users.ui;

import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.users.logic.UsersControllerInterface;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.ui.panel.CheckBoxPanel;

import java.util.List;

/**
 * One check box per role, labelled with the role's name; the value is the Integer[] of the ticked
 * role ids. The roles are read from the controller when it is set.
 */
public class UsersRolesView extends CheckBoxPanel implements RolesViewInterface {

	private static final long serialVersionUID = 1L;

	public UsersRolesView() {
		super(null, 0, 1, ORIENTATION_VERTICAL, true);
	}

	@Override
	public void setController(UsersControllerInterface controller) {
		if (controller == null) return;
		List<EvoUsrRoleData> roles = controller.getRolesList();
		IDObject[] data = new IDObject[roles.size()];
		for (int i = 0; i < data.length; i++) {
			data[i] = new MappableObject(roles.get(i).getId(), roles.get(i).getName());
		}
		setupPanel(data, 0, 1, ORIENTATION_VERTICAL, true);
	}
}
