/*
 * Combo-box panel for picking a country by its integer ID. It is filled once at construction from
 * CountryProvider's cached country list. fill, save and clear convert between the ID and the
 * selected IDObject.
 */
package com.renratra.swing.component.paises;

import com.renratra.swing.panel.EvoPanel;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.dataui.ControllableComponent;

import java.awt.BorderLayout;

import javax.swing.JComboBox;

public class EvoCountryComponent extends EvoPanel implements ControllableComponent<Integer>{
//**************************************************************************
// Variables
//**************************************************************************

	private static final long serialVersionUID = 1L;
	/**
	 * Index -1 makes the JComboBox show no selection, which is what clear relies on.
	 */
	private static int NO_SELECTION_INDEX = -1;
	private JComboBox countryCombo = new JComboBox<>();

//**************************************************************************
// Constructors
//**************************************************************************

	public EvoCountryComponent() {
		setLayout(new BorderLayout(5, 5));
		for (IDObject country : CountryProvider.getInstance().getCountryList())
			countryCombo.addItem(country);
		add(countryCombo, BorderLayout.CENTER);
	}

//**************************************************************************
// Public Methods
//**************************************************************************

	@Override
	public void clear() {
		countryCombo.setSelectedIndex(NO_SELECTION_INDEX);
	}

	@Override
	public void fill(Integer value) {
		// Linear search by ID. If nothing matches, including when the value is null, the current
		// selection is left unchanged.
		for(int index = 0; index < countryCombo.getItemCount(); index++) {
			if(((IDObject)countryCombo.getItemAt(index)).getID().equals(value)) {
				countryCombo.setSelectedIndex(index);
				break;
			}
		}
	}

	@Override
	public Integer save() {
		// Returns null when nothing is selected, for example right after clear.
		return countryCombo.getSelectedItem()!=null ? ((IDObject)countryCombo.getSelectedItem()).getID():null;
	}

	public void setEnabled(boolean enabled) {
		// The inner combo is disabled explicitly because disabling the panel alone does not
		// disable its child components.
		countryCombo.setEnabled(enabled);
		super.setEnabled(enabled);
	}

}
