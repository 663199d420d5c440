/*
 * Owns the Swing components of the users screen and hands them out through getters, so the form
 * and the views place and read the same instances. Construction builds the users table, the field
 * components, the roles panel and the UsersForm. It then sets column widths, the user-level
 * choices and non-blank validators for login, name and password. A single-row selection in the
 * table is forwarded to the controller once setController has been called.
 */
package com.renratra.module.utilizadores.users.ui;

import com.renratra.module.utilizadores.users.UserConstants;
import com.renratra.module.utilizadores.users.beans.EvoUserTableBean;
import com.renratra.module.utilizadores.users.logic.UsersControllerInterface;
import com.renratra.swing.component.EvoEmailComponent;
import com.renratra.swing.component.EvoPhoneComponent;
import com.renratra.swing.component.EvoPhoneComponentEnum;
import com.renratra.swing.component.password.EvoLabeledPasswordField;
import com.renratra.swing.table.BooleanCellRenderer;
import com.renratra.swing.table.EvoTable;
import com.renratra.swing.table.EvoTableAdapter;
import com.renratra.swing.text.EvoLabeledTextField;
import com.renratra.utils.EvoValidatorController;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.tables.VectorTableModel;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class UsersViewStash {
	
	//	###	Private Attributes	#######################################################################
	
	private final EvoTable<EvoUserTableBean> tableUsers =
			new EvoTable<>(new VectorTableModel(EvoUserTableBean.COLUMNS),
				new EvoTableAdapter<EvoUserTableBean>() {
					@Override
					public void singleSelectionChanged(EvoUserTableBean selected) {
						// The adapter's own handling runs first, and then the selected bean goes
						// to the controller through singleUserSelectionChanged.
						super.singleSelectionChanged(selected);
						singleUserSelectionChanged(selected);
					}
				}
					, true, true);
	private final EvoLabeledTextField textLogin = new EvoLabeledTextField("Abreviatura");
	private final EvoLabeledPasswordField textPassword = new EvoLabeledPasswordField("Palavra-passe");
	private final EvoLabeledTextField textNome = new EvoLabeledTextField("Nome");
	private final JLabel labelEmail = new JLabel("Email");
	private final EvoEmailComponent textEmail = new EvoEmailComponent();
	private final JLabel labelTelemovel = new JLabel("Telemóvel");
	private final EvoPhoneComponent textTelemovel = new EvoPhoneComponent(EvoPhoneComponentEnum.CELULAR);
	private final JLabel labelTelefone = new JLabel("Telefone");
	private final EvoPhoneComponent textTelefone = new EvoPhoneComponent(EvoPhoneComponentEnum.PHONE);
	private final JCheckBox checkActivo = new JCheckBox("Activo");
	private final JComboBox comboLevel = new JComboBox<>();
	private final UsersRolesView panelRoles = new UsersRolesView();
	/**
	 * Must stay below every component field, because initializers run in textual order and the
	 * UsersForm constructor fetches those components from this stash. At that moment
	 * setupComponents has not yet run, so the level combo is still empty and Activo is still
	 * unticked.
	 */
	private final UsersForm panelUser = new UsersForm(this);

	private UsersControllerInterface controller;
	
	public UsersViewStash() {
		setupComponents();
	}

	private void setupComponents() {
		// Ticked by default so new users start active; UsersForm.clear restores this tick.
		checkActivo.setSelected(true);
		tableUsers.fixColumnWidth(EvoUserTableBean.INDEX_TIPO, 100);
		tableUsers.fixColumnWidth(EvoUserTableBean.INDEX_ACTIVO, 70);
		tableUsers.setColumnRenderer(EvoUserTableBean.INDEX_ACTIVO, new BooleanCellRenderer());

		// Replaces the combo's contents, so these three levels are the only choices until
		// setSelectableUserLevels is called again.
		setSelectableUserLevels(UserConstants.levelUser, UserConstants.levelAdmin, UserConstants.levelRoot);
		textLogin.setValidator(new EvoValidatorController<String>() {
			@Override
			public String getDataDescription() {
				return "Abreviatura";
			}

			@Override
			public String getDataHelp() {
				return "A Abreviatura do utilizador tem que ser preenchida.";
			}

			@Override
			public boolean isValid(String value) {
				// Whitespace-only input counts as empty, so a login made only of spaces fails
				// validation.
				return value != null && !"".equals(value.trim());
			}
		});
		textNome.setValidator(new EvoValidatorController<String>() {
			@Override
			public String getDataDescription() {
				return "Nome";
			}

			@Override
			public String getDataHelp() {
				return "O Nome do utilizador tem que ser preenchido.";
			}

			@Override
			public boolean isValid(String value) {
				return value != null && !"".equals(value.trim());
			}
		});
		textPassword.setValidator(new EvoValidatorController<String>() {
			@Override
			public String getDataDescription() {
				return "Palavra-passe";
			}

			@Override
			public String getDataHelp() {
				return "Tem que definir uma password para o utilizador";
			}

			@Override
			public boolean isValid(String object) {
				return object != null && !"".equals(object.trim());
			}
		});

	}

	/**
	 * Clears the combo before adding, so each call sets the whole list in the given order; called
	 * with no arguments, it leaves the combo empty.
	 */
	public void setSelectableUserLevels(MappableObject...levels) {
		comboLevel.removeAllItems();
		for (MappableObject level : levels) {
			comboLevel.addItem(level);
		}
	}

	public EvoTable<EvoUserTableBean> getTableUsers() {
		return tableUsers;
	}

	public EvoLabeledTextField getTextLogin() {
		return textLogin;
	}

	public EvoLabeledPasswordField getTextPassword() {
		return textPassword;
	}

	public EvoLabeledTextField getTextNome() {
		return textNome;
	}

	public JLabel getLabelEmail() {
		return labelEmail;
	}

	public EvoEmailComponent getTextEmail() {
		return textEmail;
	}

	public JLabel getLabelTelemovel() {
		return labelTelemovel;
	}

	public EvoPhoneComponent getTextTelemovel() {
		return textTelemovel;
	}

	public JLabel getLabelTelefone() {
		return labelTelefone;
	}

	public EvoPhoneComponent getTextTelefone() {
		return textTelefone;
	}

	public JCheckBox getCheckActivo() {
		return checkActivo;
	}

	public UsersRolesView getPanelRoles() {
		return panelRoles;
	}

	public UsersForm getPanelUser() {
		return panelUser;
	}

	public JComboBox getComboLevel() {
		return comboLevel;
	}

	public void setController(UsersControllerInterface controller) {
		this.controller = controller;
	}

	private void singleUserSelectionChanged(EvoUserTableBean beanSelected) {
		// A selection made before setController is called is dropped, not queued.
		if (controller != null) {
			controller.singleUserSelectionChanged(beanSelected);
		}
	}

}
