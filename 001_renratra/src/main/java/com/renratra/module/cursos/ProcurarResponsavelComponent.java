/*
 * A button that acts as a form control holding one person id. Clicking it opens a search dialog
 * from the people provider and stores the selected id. The label then shows that person's name,
 * "..." when no id is held, or "e" if loading fails. fill, save and clear set, return and reset
 * the id, and each of them relabels the button.
 */
package com.renratra.module.cursos;

import com.renratra.genericpeople.PessoaInterface;
import com.renratra.genericpeople.PessoasProviderFactory;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.ui.search.SearchDialog;
import com.renratra.utils.ui.search.SearchExecuter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class ProcurarResponsavelComponent
	extends JButton
	implements ControllableComponent<Integer> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Null means no person is chosen.
	 */
	private Integer responsavelId = null;
	
	public ProcurarResponsavelComponent() {
		super("...");
		setupListeners();
	}
	
	private void setupListeners() {
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				searchResponsavel();
			}
		});
	}
	
	private void searchResponsavel() {
		SearchExecuter searcher = PessoasProviderFactory.getProvider().getResponsavelSearcher();
		SearchDialog dialog = new SearchDialog(searcher);
		// Whatever the dialog returns replaces the current id, and the label follows it.
		responsavelId = (Integer)dialog.getSelected();
		refresh();
	}
	
	private void refresh() {
		
		if (responsavelId != null) {
			try {
				PessoaInterface pi = PessoasProviderFactory.getProvider().loadPessoa(responsavelId);
				setText(pi.getNome());
			} catch (Exception ex) {
				ErrorLogger.logException(ex);
				setText("e");
			}
		} else {
			setText("...");
		}
		
	}
	
	public void fill(Integer puid) {
		responsavelId = puid;
		refresh();
	}

	public Integer save() {
		return responsavelId;
	}

	public void clear() {
		responsavelId = null;
		refresh();
	}

}
