/*
 * Groups address inputs in a titled panel. It holds a scrollable text area for the street address,
 * then district, municipality and civil parish fields. The postal code is split into a number, an
 * area number and a description. clear, fill and save are empty, so callers reach the data through
 * the field getters.
 */
package com.renratra.swing.component;

import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.text.EvoScrollableTextArea;
import com.renratra.utils.documents.IntegerDocument;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class EvoAddressComponent extends EvoSwingFieldComponent<String> {

	private static final long serialVersionUID = 1L;
	
	private final EvoScrollableTextArea fieldAddress = new EvoScrollableTextArea(15, 4);
	private final JLabel labelDistrict = new JLabel("Distrito");
	private final JTextField fieldDistrict = new JTextField(10);
	private final JLabel labelMunicipality = new JLabel("Concelho");
	private final JTextField fieldMunicipality = new JTextField(10);
	private final JLabel labelCivilParish = new JLabel("Freguesia");
	private final JTextField fieldCivilParish = new JTextField(10);
	private final JLabel labelPostalCode = new JLabel("C. Postal");
	private final JTextField fieldPostalCode = new JTextField(4);
	private final JTextField fieldPostalCodeArea = new JTextField(3);
	private final JTextField fieldPostalCodeDescription = new JTextField(10);
	
	public EvoAddressComponent() {
		super();
		setupComponents();
		setupLayout();
	}
	
	private void setupComponents() {
		// Only the two postal-code number parts get IntegerDocument models; their first arguments,
		// 4 and 3, equal the fields' column widths.
		this.fieldPostalCode.setDocument(new IntegerDocument(4, 0, false));
		this.fieldPostalCodeArea.setDocument(new IntegerDocument(3, 0, false));
	}
	
	private void setupLayout() {
		this.setBorder(BorderFactory.createTitledBorder("Endereço"));
		// Five growing columns with wrap. The address spans all five, and each label plus a field
		// spanning four fills one row. The postal row is label, number, dash, area and
		// description, which is five cells.
		this.setLayout(new MigLayout("fill, wrap", "[fill, grow][fill, grow][fill, grow][fill, grow][fill, grow]", "[][][][][]"));
		this.add(fieldAddress, "spanx 5");
		this.add(labelDistrict, "");
		this.add(fieldDistrict, "spanx 4");
		this.add(labelMunicipality, "");
		this.add(fieldMunicipality, "spanx 4");
		this.add(labelCivilParish, "");
		this.add(fieldCivilParish, "spanx 4");
		this.add(labelPostalCode, "");
		this.add(fieldPostalCode, "");
		// The dash is a plain label placed between the two number parts and has no getter.
		this.add(new JLabel("-"), "");
		this.add(fieldPostalCodeArea, "");
		this.add(fieldPostalCodeDescription, "");
	}
	
	public EvoScrollableTextArea getFieldAddress() {
		return fieldAddress;
	}
	
	public JTextField getFieldDistrict() {
		return fieldDistrict;
	}
	
	public JTextField getFieldMunicipality() {
		return fieldMunicipality;
	}
	
	public JTextField getFieldCivilParish() {
		return fieldCivilParish;
	}
	
	public JTextField getFieldPostalCode() {
		return fieldPostalCode;
	}
	
	public JTextField getFieldPostalCodeArea() {
		return fieldPostalCodeArea;
	}
	
	public JTextField getFieldPostalCodeDescription() {
		return fieldPostalCodeDescription;
	}
	

	/**
	 * Opens the component in EvoComponentTester for a manual check of the layout.
	 */
	public static void main(String[] args) {
		EvoComponentTester.test(new EvoAddressComponent());
	}

    @Override
    public void clear() {
    }

    @Override
    public void fill(String value) {
    }

    @Override
    public String save() {
        return null;
    }
	
}
