/*
 * A modal dialog that lets the user pick one or more existing people from the provider's list, or
 * create a new one, and hands the choice back through getPessoas. The constructor builds, fills
 * and shows the dialog, and because it is modal, setVisible blocks until ok, criar or
 * cancelAndExit hides it, so getPessoas is read after the constructor returns. Typing in the
 * search field refilters the table against the cached full list. Row selection drives both the OK
 * button and the red preview of chosen names. Every exit path clears result first, so cancelling
 * yields an empty list.
 */
package com.renratra.module.cursos.pessoa;

import com.renratra.genericpeople.PessoaInterface;
import com.renratra.genericpeople.PessoasProviderFactory;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.tables.VectorTableModel;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CreatePessoaDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	
	private final JButton buttonCriar = new JButton("Criar");
	private final JButton buttonOK = new JButton("OK");
	private final JButton buttonCancelar = new JButton("Cancelar");
	private final JTextField textSearch = new JTextField();
	private final JTextArea selectedPessoasNames = new JTextArea();
	private final JScrollPane selectedPessoasNamesScroll = new JScrollPane(selectedPessoasNames);
	private final VectorTableModel<IDObject> pessoasModel = new VectorTableModel<IDObject>(new String[]{"Nome"});
	private final JTable pessoasTable = new JTable(pessoasModel);
	private final JScrollPane pessoasScroll = new JScrollPane(pessoasTable);
	
	/**
	 * Full unfiltered list, filled once by load; filter reads from it, so clearing the search
	 * restores every row.
	 */
	private final List<IDObject> pessoas = new ArrayList<IDObject>();
	/**
	 * Filled by ok or criar and returned as-is by getPessoas; it is empty after a cancel.
	 */
	private final List<PessoaInterface> result = new ArrayList<PessoaInterface>();
	
	public CreatePessoaDialog(boolean NOTUSE){
		// Components are configured and placed before listeners are attached, and setVisible comes
		// last because, with modal set, it blocks until the dialog is hidden.
		this.setupLayout();
		this.setupComponents();
		this.placeComponents();
		this.load();
		this.setupListeners();
		
		this.pack();
		this.setLocationRelativeTo(null);
		this.setModal(true);
		this.setVisible(true);
	}

	private void setupLayout() {
		// TableLayout constants: -1 is FILL, -2 PREFERRED, -3 MINIMUM. The fill column 2 pushes
		// Cancelar to the right edge, and the fill row 1 gives the table all spare height.
		double columns[] = new double[]{-3, -3, -1, -3};
		double rows[] = new double[]{-3 , -1, -2, -3};
		
		TableLayout layout = new TableLayout(columns, rows);
		layout.setHGap(5);
		layout.setVGap(5);
		
		this.setLayout(layout);
	}

	private void placeComponents() {
		this.add(this.textSearch, new TableLayoutConstraints(0, 0, 3, 0));
		this.add(this.pessoasScroll, new TableLayoutConstraints(0, 1, 3, 1));
		this.add(this.selectedPessoasNamesScroll, new TableLayoutConstraints(0, 2, 3, 2));
		// The button row uses columns 0, 1 and 3, leaving the fill column 2 empty as a spacer.
		this.add(this.buttonOK, new TableLayoutConstraints(0, 3));
		this.add(this.buttonCriar, new TableLayoutConstraints(1, 3));
		this.add(this.buttonCancelar, new TableLayoutConstraints(3, 3));
		
	}

	private void setupComponents() {
		this.setTitle("Criar Novo");
		
		this.pessoasScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		this.pessoasScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		this.selectedPessoasNames.setEditable(false);
		this.selectedPessoasNames.setBackground(this.getBackground());
		this.selectedPessoasNames.setLineWrap(true);
		this.selectedPessoasNames.setForeground(Color.RED.darker().darker());
		
		// OK stays disabled until the selection listener sees at least one selected row.
		this.buttonOK.setEnabled(false);
		
		this.selectedPessoasNamesScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// The width of 0 leaves sizing to the layout, while the preferred row takes this 50-pixel
		// height for the names area.
		this.selectedPessoasNamesScroll.setPreferredSize(new Dimension(0, 50));
	}
	
	private void load(){
		try{
			// Any provider exception is only logged, leaving the table empty and the dialog still
			// usable for Criar.
			this.pessoasModel.clearAll();
			this.pessoas.addAll(PessoasProviderFactory.getProvider().getAllPessoasIDObjects());
			this.pessoasModel.setValues(this.pessoas);
		}catch(Exception e){
			ErrorLogger.logException(e);
		}
	}
	
	private void setupListeners(){
		this.buttonOK.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});
		
		this.buttonCriar.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				try{
					criar();
				}catch(Exception err){
					ErrorLogger.logException(err);
				}
			}
		});
		
		this.buttonCancelar.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				cancelAndExit();
			}
		});
		
		// Fires on every caret move, including clicks, and each event reruns a full scan of the
		// list.
		this.textSearch.addCaretListener(new CaretListener(){
			public void caretUpdate(CaretEvent e) {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				filter();
				setCursor(Cursor.getDefaultCursor());
			}
		});
		
		this.pessoasTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			@SuppressWarnings("unchecked")
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events during a drag are skipped, so the preview is rebuilt once
				// per finished selection.
				if(!e.getValueIsAdjusting()){
					int selectedRowIndexes[] = pessoasTable.getSelectedRows();
					if(selectedRowIndexes != null && selectedRowIndexes.length > 0){
						buttonOK.setEnabled(true);
						String selectedNames = "";
						String nome = null;
						for(int i : selectedRowIndexes){
							nome = pessoasModel.getRowAt(i).toString();
							if(nome != null) selectedNames += nome + ", ";
						}
						// Drops the trailing separator, e.g. "Ana, Bruno, " becomes "Ana, Bruno".
						if(selectedNames.endsWith(", ")) selectedNames = selectedNames.substring(0, selectedNames.lastIndexOf(", "));
						selectedPessoasNames.setText(selectedNames);
					}else{
						buttonOK.setEnabled(false);
						selectedPessoasNames.setText("");
					}
				}
			}
		});
	}
	
	private void filter(){
		String input = this.textSearch.getText().trim();
		// Input is trimmed first, so whitespace-only text also restores the full list.
		if(input.equals("")){
			this.pessoasModel.setValues(this.pessoas);
		}else{
			this.pessoasModel.setValues(getFilteredPessoas(input));
		}
	}
	
	private List<IDObject> getFilteredPessoas(String filter){
		List<IDObject> resultFiltered = new ArrayList<IDObject>();
		if(filter != null && this.pessoas != null){
			// Each filter word must be a prefix of some word in the name, in any order. Example:
			// "jo sil" gives JO and SIL, and "João Silva" gives JOÃO and SILVA; both words match,
			// so k is 2 and the person is kept. Two spaces in a row produce an empty word, which
			// matches any name.
			String FILTER[] = filter.toUpperCase().split(" ");
			if(FILTER != null && FILTER.length > 0){
				String pessoaFullName = null;
				String pessoaNames[] = null;
				int k = 0;
				boolean finded = false;
				for(IDObject pessoa : this.pessoas){
					pessoaFullName = pessoa.toString();
					if(pessoaFullName != null){
						pessoaNames = pessoaFullName.toUpperCase().split(" ");
						if(pessoaNames != null && pessoaNames.length > 0){
							k = 0;
							for(String filterWord : FILTER){
								finded = false;
								for(String pessoaName : pessoaNames){
									if(pessoaName != null && pessoaName.startsWith(filterWord)){
										finded = true;
										break;
									}
								}
								// k counts filter words matched; a single name word may satisfy
								// several filter words.
								k += finded ? 1 : 0;
							}
							if(k == FILTER.length){ //all words was finded on pessoa name
								resultFiltered.add(pessoa);
							}
						}
					}
				}
			}
		}
		return resultFiltered;
	}
	
	private void ok(){
		this.result.clear();
		// Selected rows are reloaded through the provider by ID instead of reusing the table's
		// IDObjects.
		this.result.addAll(this.getSelectedPessoas());
		this.exit();
	}
	
	private void criar() throws Exception {
		// If the nested dialog yields null, this dialog stays open with result left empty.
		PessoaDialog dialog = new PessoaDialog(null);
		this.result.clear();
		PessoaInterface pessoa = dialog.getPessoa();
		if(pessoa != null){
			this.result.add(pessoa);
			this.exit();
		}
	}
	
	private void cancelAndExit(){
		this.result.clear();
		this.exit();
	}
	
	private List<PessoaInterface> getSelectedPessoas(){
		List<PessoaInterface> resultSelected = new ArrayList<PessoaInterface>();
		int rows[] = this.pessoasTable.getSelectedRows();
		if(rows != null && rows.length > 0){
			for(int i : rows){
				try{
					// A failing row is logged and skipped, so the other selected people are still
					// returned.
					resultSelected.add(PessoasProviderFactory.getProvider().loadPessoa(this.pessoasModel.getRowAt(i).getID()));
				}catch(Exception e){
					ErrorLogger.logException(e);
				}
				
			}
		}
		return resultSelected;
	}
	
	private void exit(){
		// The dialog is only hidden, which releases the modal block in the constructor.
		this.setVisible(false);
	}

	public List<PessoaInterface> getPessoas(){
		return this.result;
	}
	
}
