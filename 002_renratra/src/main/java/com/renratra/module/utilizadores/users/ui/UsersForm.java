/*
 * Binds a user's editable fields to form components and lays them out in a two-column grid. The
 * constructor registers the components shared through UsersViewStash under evo_usr_user.* keys and
 * then places them. fill copies a bean's user data into those components; save validates them and
 * writes them back into the held bean, or into a new one when none is held.
 */
package com.renratra.module.utilizadores.users.ui;

import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.users.beans.EvoUserBean;
import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.utils.dataui.ComponentController;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import javax.swing.JLabel;

public class UsersForm extends EvoControllablePanel<EvoUserBean> {

	private static final long serialVersionUID = 1L;

	//	###	Private Attributes	#######################################################################
	
	private final UsersViewStash stash;
	/**
	 * The bean last given to fill or built by save; null means the form holds no user, so the next
	 * successful save creates one.
	 */
	private EvoUserBean currentUser = null;

	/**
	 * Registration and layout both read components from the stash, so the stash's component fields
	 * must already exist when this constructor runs.
	 */
	public UsersForm(UsersViewStash stash) {
		this.stash = stash;
		setupComponents();
		setupComponentsHash();
		setupListeners();
		setupLayout();
		setOpaque(true);
	}

	private void setupComponents() {
	}
	
	private void setupComponentsHash() {
		registerComponent("evo_usr_user.active", stash.getCheckActivo(), true);
		registerComponent("evo_usr_user.login", stash.getTextLogin());
		registerComponent("evo_usr_user.password", stash.getTextPassword());
		registerComponent("evo_usr_user.name", stash.getTextNome());
		registerComponent("evo_usr_user.email", stash.getTextEmail());
		registerComponent("evo_usr_user.telefone", stash.getTextTelefone());
		registerComponent("evo_usr_user.telemovel", stash.getTextTelemovel());
		registerComponent("evo_usr_user.user_level", stash.getComboLevel());
		// Runs after the real registrations, so the map already holds them when the full
		// field-name list from EvoUsrUserData is applied.
		getComponentsMap().addMissingFieldsAsDummy(EvoUsrUserData.FIELD_NAMES_FULL);
	}

	private void setupListeners() {
	}
	
	private void setupLayout() {
		// In TableLayout, -1 fills the remaining width and -3 takes the minimum size. That gives
		// a label column and a stretching field column, with eight rows of minimum height, one
		// per field.
		TableLayout thisLayout = new TableLayout(
				new double[] {-3, -1},
				new double[] {-3, -3, -3, -3, -3, -3, -3, -3}
		);
		thisLayout.setHGap(10);
		thisLayout.setVGap(10);
		setLayout(thisLayout);
		// The active checkbox has no label and spans both columns of row 0; rows 1 to 7 each pair
		// a label in column 0 with its field in column 1.
		add(stash.getCheckActivo(), new TableLayoutConstraints(0, 0, 1, 0));
		add(stash.getTextLogin().getLabel(), new TableLayoutConstraints(0, 1, 0, 1));
		add(stash.getTextLogin().getTextField(), new TableLayoutConstraints(1, 1, 1, 1));
		add(stash.getTextPassword().getLabelPassword(), new TableLayoutConstraints(0, 2, 0, 2));
		add(stash.getTextPassword().getTextPassword(), new TableLayoutConstraints(1, 2, 1, 2));
		add(stash.getTextNome().getLabel(), new TableLayoutConstraints(0, 3, 0, 3));
		add(stash.getTextNome().getTextField(), new TableLayoutConstraints(1, 3, 1, 3));
		add(stash.getLabelEmail(), new TableLayoutConstraints(0, 4, 0, 4));
		add(stash.getTextEmail(), new TableLayoutConstraints(1, 4, 1, 4));
		add(stash.getLabelTelefone(), new TableLayoutConstraints(0, 5, 0, 5));
		add(stash.getTextTelefone(), new TableLayoutConstraints(1, 5, 1, 5));
		add(stash.getLabelTelemovel(), new TableLayoutConstraints(0, 6, 0, 6));
		add(stash.getTextTelemovel(), new TableLayoutConstraints(1, 6, 1, 6));
		add(new JLabel("Tipo"), new TableLayoutConstraints(0, 7, 0, 7));
		add(stash.getComboLevel(), new TableLayoutConstraints(1, 7, 1, 7));
	}

	@Override
	public void fill(EvoUserBean value) {
		// Clearing first means a null value leaves an empty form with Activo ticked and no held
		// user.
		clear();
		currentUser = value;
		if (currentUser != null) {
			ComponentController.fillFrom(currentUser.getUser(), getComponentsMap());
		}
	}
	
	@Override
	public EvoUserBean save() {
		// When validation fails, nothing is written and null is returned, so null tells the caller
		// the save was rejected.
		if (validateAndShow()) {
			if (currentUser == null || currentUser.getUser() == null) {
				currentUser = new EvoUserBean(new EvoUsrUserData());
			}
			// Writes into the held bean itself, so the returned object is the same instance fill
			// received, and repeated saves update it in place.
			ComponentController.saveTo(currentUser.getUser(), getComponentsMap());
			return currentUser;
		}
		return null;
	}
		
	@Override
	public void clear() {
		super.clear();
		currentUser = null;
		// Re-ticks the checkbox after the base clear so an emptied form matches the default set in
		// UsersViewStash, and new users start as active.
		stash.getCheckActivo().setSelected(true);
	}

}
