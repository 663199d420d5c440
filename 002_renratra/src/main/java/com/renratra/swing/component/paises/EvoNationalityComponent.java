/*
 * Combo-box panel for picking a nationality by integer ID from CountryProvider's nationality list.
 * An optional NATIONALITY_ENUM names a default entry, which is found by its text at construction.
 * clear reselects that default instead of emptying the combo.
 */
package com.renratra.swing.component.paises;

import com.renratra.swing.panel.EvoPanel;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.dataui.ControllableComponent;

import java.awt.BorderLayout;

import javax.swing.JComboBox;

public class EvoNationalityComponent extends EvoPanel implements ControllableComponent<Integer>{
//**************************************************************************
// Variables
//**************************************************************************

	public enum NATIONALITY_ENUM {
		/**
		 * This text is compared with each MappableObject's getValue(), so it must equal the stored
		 * nacionalidade exactly, e.g. Portuguesa.
		 */
		PORTUGUESA("Portuguesa");
		
	  private String nome;

	  private NATIONALITY_ENUM(String nac) {
	    this.nome = nac;
	  }
	  
	  public String getNome() {
      return nome;
    }
  }
	
	private static final long serialVersionUID = 1L;
	private IDObject defaultNationalityObject=null;
	private JComboBox nationalityCombo = new JComboBox<>();
	

//**************************************************************************
// Constructors
//**************************************************************************

	public EvoNationalityComponent() {
	  this(null);
	}
	
	public EvoNationalityComponent(NATIONALITY_ENUM defaultNationality) {
		setLayout(new BorderLayout(5, 5));
		for (IDObject country : CountryProvider.getInstance().getNationalityList()) {
			nationalityCombo.addItem(country);
			// Only MappableObject entries are checked. If several entries match, the last one
			// becomes the default; if none match, the default stays null.
			if(country instanceof MappableObject && defaultNationality!=null) {
			MappableObject obj=(MappableObject)country;
			if(defaultNationality.getNome().equals(obj.getValue()))
				defaultNationalityObject=country;
			}
		}
		add(nationalityCombo, BorderLayout.CENTER);
	}

//**************************************************************************
// Public Methods
//**************************************************************************

	@Override
	public void clear() {
		// When no default was found this passes null, which leaves the combo with no selection.
		nationalityCombo.setSelectedItem(defaultNationalityObject);
	}

	@Override
	public void fill(Integer value) {
		for(int index = 0; index < nationalityCombo.getItemCount(); index++) {
			// If no entry has the given ID, the previous selection is kept rather than cleared.
			if(((IDObject)nationalityCombo.getItemAt(index)).getID().equals(value)) {
				nationalityCombo.setSelectedIndex(index);
				break;
			}
		}
	}

	@Override
	public Integer save() {
		return nationalityCombo.getSelectedItem()!=null ? ((IDObject)nationalityCombo.getSelectedItem()).getID():null;
	}

	public void setEnabled(boolean enabled) {
		nationalityCombo.setEnabled(enabled);
		super.setEnabled(enabled);
	}

}
