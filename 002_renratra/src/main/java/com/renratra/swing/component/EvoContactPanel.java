/*
 * Composite form field for one contact record: phone and mobile fields, a labelled free-text
 * alternative contact, an email field and an address block, laid out in a four-row table. Each
 * editable piece is registered in a ComponentsHashtable under a string key. clear, setEnabled,
 * fill and save all hand that same table to ComponentController, so values move between the
 * components and an EvoEntityContactData only through those keys. fill keeps the data object it
 * receives, and save writes the collected values back into it.
 */
package com.renratra.swing.component;

import com.renratra.module.contacto.data.EvoEntityContactData;
import com.renratra.swing.label.EvoStateLabel;
import com.renratra.utils.dataui.ComponentController;
import com.renratra.utils.dataui.ComponentsHashtable;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class EvoContactPanel extends EvoSwingFieldComponent<EvoEntityContactData> {

	private static final long serialVersionUID = 1L;

	private final EvoPhoneComponent fieldPhone; //telefone
	private final EvoPhoneComponent fieldMobile; //telemovel
	private final EvoStateLabel labelOther; //legenda
	private final JTextField fieldOther; //metodo de contacto alternativo
	private final EvoEmailComponent fieldEmail; //endereço de correio eletronico
	private final EvoAddressComponent panelAddress; //painel com os dados de morada

	/**
	 * Key-to-component table. The address panel adds its inner fields one by one rather than
	 * itself, and labelOther is never added, so controller calls leave the label untouched.
	 */
	private final ComponentsHashtable components;

	/**
	 * Object last passed to fill, or created by save; save updates and returns this same instance,
	 * so a caller's object is modified in place.
	 */
	private EvoEntityContactData contact;

	public EvoContactPanel() {
		super();

		fieldPhone = new EvoPhoneComponent(EvoPhoneComponentEnum.PHONE);
		fieldMobile = new EvoPhoneComponent(EvoPhoneComponentEnum.CELULAR);
		labelOther = new EvoStateLabel();
		fieldOther = new JTextField();
		fieldEmail = new EvoEmailComponent();
		panelAddress = new EvoAddressComponent();

		components = new ComponentsHashtable();

		contact = null;

		setupComponents();
		setupLayout();
	}

	private void setupComponents() {
		labelOther.setState(null, "Contacto alternativo", EvoStateLabel.LABEL_STATE.INFO);
		components.putComponent("phone", fieldPhone);
		components.putComponent("phone_mobile", fieldMobile);
		components.putComponent("other", fieldOther);
		components.putComponent("email", fieldEmail);

		components.putComponent("address", panelAddress.getFieldAddress());
		components.putComponent("district", panelAddress.getFieldDistrict());
		components.putComponent("municipality", panelAddress.getFieldMunicipality());
		components.putComponent("civil_parish", panelAddress.getFieldCivilParish());
		components.putComponent("postal_code", panelAddress.getFieldPostalCode());
		components.putComponent("postal_code_area", panelAddress.getFieldPostalCodeArea());
		components.putComponent("postal_code_description", panelAddress.getFieldPostalCodeDescription());
	}

	private void setupLayout() {
		// Three columns, the first as narrow as its content and the other two sharing the spare
		// width, and four rows sized to content. Phone spans columns 0 and 1 of row 0, mobile
		// takes column 2, and each later row spans all three columns.
		double size[][] = {
				{ TableLayout.MINIMUM, TableLayout.FILL, TableLayout.FILL },
				{ TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.MINIMUM }
		};

		TableLayout layout = new TableLayout(size);
		layout.setHGap(5);
		layout.setVGap(5);

		setLayout(layout);
		add(fieldPhone, new TableLayoutConstraints(0, 0, 1, 0));
		add(fieldMobile, new TableLayoutConstraints(2, 0));

		//painel com o metodo alternativo
		JPanel panelOther = new JPanel(new BorderLayout(5, 5));
		panelOther.add(labelOther, BorderLayout.WEST);
		panelOther.add(fieldOther, BorderLayout.CENTER);

		add(panelOther, new TableLayoutConstraints(0, 1, 2, 1));
		add(fieldEmail, new TableLayoutConstraints(0, 2, 2, 2));
		add(panelAddress, new TableLayoutConstraints(0, 3, 2, 3));
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Swing's setEnabled does not reach child components, so after the panel itself the
		// controller toggles each registered field.
		super.setEnabled(enabled);

		ComponentController.setEnabled(enabled, components);
	}

	@Override
	public void clear() {
		ComponentController.clearAll(components);
	}

	@Override
	public void fill(EvoEntityContactData contact) {
		this.contact = contact;
		// A null argument is replaced by a fresh EvoEntityContactData, so the fields receive
		// whatever that new object reports and a later save has an object to write into.
		if (this.contact == null) {
			this.contact = new EvoEntityContactData();
		}

		ComponentController.fill(this.contact.getPropertiesValues(this.contact.getFieldNames()), components);
	}

	@Override
	public EvoEntityContactData save() {
		if (contact == null) {
			contact = new EvoEntityContactData();
		}
		contact.setHashData(ComponentController.save(components));

		return contact;
	}
}
