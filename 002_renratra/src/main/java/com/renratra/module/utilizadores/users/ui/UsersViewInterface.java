/*
 * Declares what a users screen offers its controller: attaching it, reloading the user table,
 * enabling, clearing, filling and saving the edited EvoUserBean, and exposing the screen as an AWT
 * Container.
 */
package com.renratra.module.utilizadores.users.ui;

import com.renratra.module.utilizadores.users.beans.EvoUserBean;
import com.renratra.module.utilizadores.users.logic.UsersControllerInterface;

import java.awt.Container;

public interface UsersViewInterface {

	void setController(UsersControllerInterface controller);
	
	void reloadTable();

	void clear();

	void setEnabled(boolean enabled);

	EvoUserBean getCurrentUser();

	void fill(EvoUserBean value);

	EvoUserBean save();

	Container asContainer();

}
