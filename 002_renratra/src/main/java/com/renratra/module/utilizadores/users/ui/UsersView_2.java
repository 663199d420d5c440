/*
 * Arranges the shared users components in a MigLayout grid: a toolbar strip across the top, the
 * users table spanning two rows on the left, and the user form above the roles panel on the right,
 * with each panel given a titled border.
 */
package com.renratra.module.utilizadores.users.ui;

import com.renratra.swing.panel.EvoPanel;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("unused")
public class UsersView_2 extends UsersAbstractView {

	private static final long serialVersionUID = 1L;

	//	###	Private Attributes	#######################################################################

	private final EvoPanel panelToolbar = new EvoPanel(new MigLayout("fill", "0[fill, grow]0", "0[]0"));
	
	public UsersView_2() {
		setupComponents();
		setupLayout();
	}

	private void setupComponents() {
		stash.getPanelUser().setBorder(BorderFactory.createTitledBorder("Dados do Utilizador"));
		stash.getPanelRoles().setBorder(BorderFactory.createTitledBorder("Grupos do Utilizador"));
	}
	
	private void setupLayout() {
		MigLayout thisLayout = new MigLayout(
				"wrap",
				"[fill, grow][fill, grow]"
				,
				"[][fill, grow]"
		);

		setLayout(thisLayout);
		add(panelToolbar, "spanx 2");
		add(stash.getTableUsers(), "spany 2");
		add(stash.getPanelUser(), "");
		add(stash.getPanelRoles(), "");
	}
	
	/**
	 * Appends the given panel to the top strip; each call adds another component rather than
	 * replacing earlier ones.
	 */
	public void setToolbar(JPanel toolbar) {
		if (panelToolbar != null) {
			panelToolbar.add(toolbar, "");
		}
	}
	
}
