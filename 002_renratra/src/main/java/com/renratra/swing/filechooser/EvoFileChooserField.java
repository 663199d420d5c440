/*
 * Form field that holds a list of files chosen through its own EvoFileChooser and shows their
 * paths in a read-only text field. Clicking the search button asks the chooser for files using the
 * save and multiple flags fixed at construction, stores the result and refreshes the text. fill
 * and clear go through the same refresh, so programmatic changes also fire a data-changed
 * notification. save hands back the stored list itself.
 */
package com.renratra.swing.filechooser;

import com.renratra.swing.EvoSwingIcon;
import com.renratra.swing.component.EvoSwingFieldComponent;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.error.ErrorLogger;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class EvoFileChooserField extends EvoSwingFieldComponent<List<File>> {
	
	private static final long serialVersionUID = 1L;

	private final JTextField fieldPath = new JTextField();
	private final JLabel label = new JLabel();
	private final JButton buttonSearch = new JButton(EvoSwingIcon.search.getIcon(EvoIcon.EvoIconSize.SMALL));
	
	/**
	 * One chooser per field, so the last directory is remembered across clicks on this field only.
	 */
	private final EvoFileChooser defaultChooser = new EvoFileChooser();
	
	private boolean isSave = true;
	private boolean many = false;
	
	private List<File> chosen = null;

	
	/**
	 * 
	 * 
	 * @param isSave Para guardar ficheiro (ou ficheiros)
	 * @param many Para selecionar múltiplos ficheiros
	 */
    public EvoFileChooserField(boolean isSave, boolean many) {
        // The flags are stored before the listener is attached; the listener reads them at click
        // time.
        this.isSave = isSave;
        this.many = many;
        setupComponents();
        setupLayout();
        setupListeners();
    }
    
    private void setupComponents() {
    	fieldPath.setEditable(false);
    }
    
    private void setupLayout() {
        super.setLayout(new BorderLayout(5, 5));
        add(label, BorderLayout.WEST);
        add(fieldPath);
        add(buttonSearch, BorderLayout.EAST);
    }
    
    private void setupListeners() {
        buttonSearch.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // A cancelled dialog returns null, which replaces any earlier choice and
                    // empties the field.
                    chosen = defaultChooser.go(EvoFileChooserField.this, isSave, many);
                    refreshFilePath();
                } catch (Exception ex) {
                    ErrorLogger.logException(ex);
                }
            }
        });
    }
    
    @Override
    public void setLabel(String text) {
        label.setText(text);
    }
    
    @Override
    public String getLabelText() {
    	return label.getText();
    }
    
    public JLabel getLabel() {
		return label;
	}
    
    
    private void refreshFilePath() {
    	String text = null;
    	// Paths are joined with commas, so [/a/x.txt, /b/y.txt] shows "/a/x.txt, /b/y.txt". A null
    	// or empty list leaves text null, which clears the field.
    	if (chosen != null) {
    		for (File f : chosen) {
    			text = text == null ? f.getPath() : text + ", " + f.getPath();
    		}
    	}
    	
    	fieldPath.setText(text);
    	fireDataChanged();
    }


    @Override
    public void fill(List<File> value) {
    	chosen = value;
    	refreshFilePath();
    }

    @Override
    public List<File> save() {
        return chosen;
    }

    @Override
    public void setEnabled(boolean enabled) {
    	// Only the search button is toggled; the path field stays non-editable in every state.
    	buttonSearch.setEnabled(enabled);
    }

    @Override
    public void clear() {
        fill(null);
    }
    
    
}
