/*
 * Wraps a Swing file chooser that remembers the last directory used between calls. go() restores
 * that directory and sets the selection mode, file hiding and title from the save and multiple
 * flags. It then shows the dialog and gathers the chosen files into a list. Finally it records the
 * directory of the first file for the next call.
 */
package com.renratra.swing.filechooser;

import java.awt.Component;
import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFileChooser;

public class EvoFileChooser  extends JFileChooser {

    private static final long serialVersionUID = 1L;

    private static final String DEFAULT_CURRENT_DIR = System.getProperty("user.home");
	
	/**
	 * Updated after each call that yields at least one file; starts at the user's home directory.
	 */
	private File lastDir = new File(DEFAULT_CURRENT_DIR);

    

	public EvoFileChooser() {
        super(DEFAULT_CURRENT_DIR);
    }

    

    /**
     * 
     * 
     * @param window Janela "pai"
     * @param isSave Vai servir para fazer o save do(s) ficheiros
     * @param many Pode selecionar mais do que 1 ficheiro
     * @return A Lista com o(s) Ficheiro(s) selecionado(s)
     */
    public List<File> go(Component window, boolean isSave, boolean many) {
    	setCurrentDirectory(lastDir);

    	List<File> result = null;
    	
    	if (isSave) {
    	    this.setFileHidingEnabled(many);
    	    
    	    // In save mode with many set, only a directory may be picked, and only one, because
    	    // multi-selection is turned off on the next line.
    	    setFileSelectionMode(many ? DIRECTORIES_ONLY:FILES_AND_DIRECTORIES);
    	    setMultiSelectionEnabled(false);
    		this.setDialogTitle("Guardar ficheiro" + (many?"s":"") + "...");
    	} else {
    	    this.setFileHidingEnabled(many);
    	    setFileSelectionMode(FILES_ONLY);
    	    setMultiSelectionEnabled(many);
    	    this.setDialogTitle("Abrir ficheiro" + (many?"s":"") + "...");
    	}
    	
    	setDialogType(isSave ? SAVE_DIALOG : OPEN_DIALOG);
    	
    	int res = showSaveDialog(window);
    	
    	if (res == JFileChooser.APPROVE_OPTION) {
    	    if (many) {
    	        result = new LinkedList<>();
    	        File[] selected = getSelectedFiles();
    	        if (selected != null && selected.length > 0) {
    	            result.addAll(Arrays.asList(selected));
    	        } else {
    	            // Falls back to the single selection when the multi-selection array is empty,
    	            // as happens in save mode where multi-selection is disabled.
    	            File f = getSelectedFile();
    	            if (f != null) result.add(f);
    	        }
    	    } else {
    	        File selected = getSelectedFile();
    	        if (selected != null) {
    	            result = new LinkedList<>();
    	            result.add(selected);
    	        }
    	    }
    	}
    	
    	// Cancel leaves result null and lastDir unchanged. Picking /home/u/a.txt sets lastDir to
    	// /home/u, while picking a directory keeps that directory itself.
    	if (result != null && !result.isEmpty()) {
    	    File selected = result.get(0);
    		if (selected.isDirectory()) {
    			lastDir = selected;
    		} else {
    			lastDir = selected.getParentFile();
    		}
    	}

    	return result;
    }
}
