package com.renratra.module.utilizadores.users.ui;

import javax.swing.BorderFactory;

import net.miginfocom.swing.MigLayout;

/**
 * The users list on the left, the user's data and roles stacked on the right. Unlike UsersView_2
 * it holds no toolbar: UserManagementPanelLogic places the toolbar above it.
 */
public class UsersView_1 extends UsersAbstractView {

	private static final long serialVersionUID = 1L;

	public UsersView_1() {
		stash.getPanelUser().setBorder(BorderFactory.createTitledBorder("Dados do Utilizador"));
		stash.getPanelRoles().setBorder(BorderFactory.createTitledBorder("Grupos do Utilizador"));
		setLayout(new MigLayout("wrap", "[fill, grow][fill, grow]", "[][fill, grow]"));
		add(stash.getTableUsers(), "spany 2, grow");
		add(stash.getPanelUser(), "");
		add(stash.getPanelRoles(), "");
	}
}
