/*
 * Holds a template's abbreviation, description and active flag for editing. fill loads a template
 * into the fields, and the getters read the current field values back. The panel does not build a
 * Template itself; a caller such as the edit panel reads the getters and checks isTemplateValid
 * before saving.
 */
package com.renratra.module.gestortemplates.ui;

import com.renratra.module.gestortemplates.beans.Template;
import com.renratra.swing.panel.EvoControllablePanel;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class TemplateDataPanel extends EvoControllablePanel<Template> {
	private static final long serialVersionUID = -5946728802731285764L;

	private final JTextField descricaoText = new JTextField();
	private final JTextField abreviaturaText = new JTextField(10);
	private final JCheckBox checkActivo = new JCheckBox("Activo");

	public TemplateDataPanel() {
		setupComponents();
	}
	
	public void setupComponents() {
		JLabel abreviaturaLabel = new JLabel("Abreviatura:");
                JLabel descricaoLabel = new JLabel("Descrição:");
                // Fill layout that wraps after each row; the second column grows, so the
                // description field stretches while the abbreviation field keeps a width of 150.
                setLayout(new MigLayout("fill, wrap","[][ grow 100][min!]",""));
		add(abreviaturaLabel,"");
		add(abreviaturaText,"w 150, wrap");
                add(descricaoLabel,"");
                add(descricaoText," growx 100, wrap");
                add(checkActivo ,"");
	}

	/**
	 * A cleared form counts as an active template, so the checkbox goes back to selected rather
	 * than unselected.
	 */
	public void clear() {
		descricaoText.setText("");
		abreviaturaText.setText("");
		checkActivo.setSelected(true);
	}

	@Override
	public void fill(Template value) {
		// Clearing first means a null value leaves blank fields with active ticked, and a non-null
		// value overwrites every field.
		clear();
		if(value!=null){
			descricaoText.setText(value.getDescricao());
			abreviaturaText.setText(value.getAbreviatura());			
			checkActivo.setSelected(value.getActive());
		}
	}

	@Override
	public Template save() {
		throw new RuntimeException("Not implemented!");
	}

        public void enableComponents(boolean enable) {
           descricaoText.setEditable(enable);
           abreviaturaText.setEditable(enable);
           checkActivo.setEnabled(enable);
        }

	public String getAbreviatura() {
		return abreviaturaText.getText();
	}

        public String getDescricao(){
            return descricaoText.getText();
        }

	public Boolean getActive(){
		return checkActivo.isSelected();
	}
	
	/**
	 * Valid when at least one of the two fields has non-blank text; for example, abbreviation "  "
	 * with description "X" is valid, while both blank is not.
	 */
	public boolean isTemplateValid(){
		return !(abreviaturaText.getText().trim().isEmpty() && descricaoText.getText().trim().isEmpty());
	}

}
