/*
 * Shows, in a modal dialog, the objects a ListEditorProvider loads, in a one-column table, with
 * the selected entry's text in a read-only field or scrollable text area. The user can also create
 * or delete entries through that provider. A selection change in the table sets id and fills the
 * editor. "Novo" clears the selection and sets isNew, so that "OK" saves through the provider
 * before closing. The caller reads getIsNew() and getID() once the dialog is gone. "Cancelar" puts
 * back the id recorded by setSelected.
 */
package com.renratra.utils.ui.editor;

import com.renratra.swing.table.EvoTable;
import com.renratra.swing.table.EvoTableAdapter;
import com.renratra.swing.text.EvoScrollableTextArea;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.tables.ColumnizedMappable;
import com.renratra.utils.tables.ColumnizedObject;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.ui.CustomJDialog;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.ui.text.CopyPasteHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

public class ListEditorDialog extends CustomJDialog implements ActionListener, ListSelectionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Joined to objecto to form the window title when a constructor without a title is used.
	 */
	private static final String DEFAULT_TITLE = "Criar/Editar ";
	/**
	 * Supplies the rows at construction and performs every save and delete.
	 */
	private ListEditorProvider provider;
	private EvoTable<ColumnizedMappable> evoTable;
	private final JButton 
		okButton = new JButton("OK"),
		cancelarButton = new JButton("Cancelar"),
		novoButton = new JButton("Novo"),
		apagarButton = new JButton("Apagar"),
		limparButton = new JButton("Limpar");
	private final JTextField 
		descricaoText = new JTextField();
	/**
	 * Id recorded by setSelected; cancel copies it back into id, so it stays null unless
	 * setSelected matched a row.
	 */
	private Integer
		oldID = null;
	/**
	 * Id of the selected or just-saved entry, returned by getID(); null after Novo, Limpar, a
	 * delete, or setSelected(null).
	 */
	private Integer 
		id;
	/**
	 * Set by Novo and never cleared here; while true, OK calls save() before closing.
	 */
	private boolean 
		isNew = false;
	private String objecto;
	/**
	 * editEnabled gates Novo and Apagar, selectOnly leaves those two buttons out of the layout,
	 * and search is passed to the table.
	 */
	private boolean 
		editEnabled = true,
		selectOnly = false,
		search = false;
	private String 
		title;
	private EvoScrollableTextArea textArea = new EvoScrollableTextArea();
	
	/**
	 * Picks which of the two editors is shown; every later text operation branches on this flag.
	 */
	private boolean useTextArea = false;
	
	public ListEditorDialog(JFrame owner, String objecto, ListEditorProvider listProvider) throws Exception {
		this(owner, objecto, listProvider, false, false);
	}
	
	public ListEditorDialog(JFrame owner, String objecto, ListEditorProvider listProvider, boolean selectOnly, boolean search) throws Exception {
		this(owner, objecto, listProvider, selectOnly, search, DEFAULT_TITLE);	
	}
	
	public ListEditorDialog(JFrame owner, String objecto, ListEditorProvider listProvider, boolean selectOnly, boolean search, String title) throws Exception {
		this(owner, objecto, listProvider, selectOnly, search, title, false);
	}
	
	public ListEditorDialog(JFrame owner, String objecto, ListEditorProvider listProvider, boolean selectOnly, boolean search, String title, boolean useTextArea) throws Exception {
		// The dialog is modal.
		super(owner, true);
		this.objecto = objecto;
		provider = listProvider;
		this.selectOnly = selectOnly;
		this.search = search;
		this.title = title;
		this.useTextArea = useTextArea;
		setupComponents();
		if(owner != null) {
			centerSuper();
		} else {
			center();
		}
	}

	private void setupComponents() throws Exception {
		setSize(600, 300);
		setResizable(false);
		setTitle(title + objecto);
        centerSuper();

		// Single-column model headed by objecto; the adapter sends each single-selection change to
		// changeSelect, which keeps id in step with the table.
		evoTable = new EvoTable<ColumnizedMappable>(new VectorTableModel(new String[]{objecto}),
						new EvoTableAdapter<ColumnizedMappable>(){
		
						@Override
						public void singleSelectionChanged(ColumnizedMappable selected){
							changeSelect();
						}
					 }, true, search);
		
		evoTable.setMinimumSize(new Dimension(300,200));
		evoTable.setMaximumSize(new Dimension(300,200));
		evoTable.setPreferredSize(new Dimension(300,200));
		evoTable.setSize(new Dimension(300,200));
		
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBorder(BorderFactory.createEtchedBorder());
		tablePanel.add(evoTable,BorderLayout.CENTER);

		okButton.addActionListener(this);
		cancelarButton.addActionListener(this);
		novoButton.addActionListener(this);
		apagarButton.addActionListener(this);
		limparButton.addActionListener(this);
		// Both editors start read-only and are enabled only by Novo.
		descricaoText.setEnabled(false);
		descricaoText.setColumns(20);
		textArea.setEnabled(false);
		
		JPanel textPanel = new JPanel();
		textPanel.setBorder(BorderFactory.createEtchedBorder());
		JLabel descricaoLabel = new JLabel("Designação");
		if(!useTextArea) {
			textPanel.setLayout(new MigLayout("fill, wrap", "[]", "[fill, grow][][][fill, grow]"));
			textPanel.add(new JPanel(), "growx 100, growy 100, wrap");
			textPanel.add(descricaoLabel, "split 2, wrap");
			textPanel.add(descricaoText, "growx 100, wrap");
		} else {
			textPanel.setLayout(new MigLayout("fill, wrap", "[]", "[][fill, grow]"));
			textPanel.add(descricaoLabel, "split 2, wrap");
			textPanel.add(textArea, "growy 100, growx 100, wrap");
		}

		JPanel upperPanel = new JPanel(new MigLayout("fill, wrap", "[fill, grow][fill, grow]", "[][]"));
		upperPanel.add(tablePanel, "growy 100");
		upperPanel.add(textPanel, "growy 100, growx 100, wrap");
		if(!selectOnly) {
			upperPanel.add(novoButton, "spanx 2, split 5, align right,");
			upperPanel.add(okButton,"");
			upperPanel.add(cancelarButton, "");
			upperPanel.add(limparButton, "");
			upperPanel.add(apagarButton, "");
		} else {
			upperPanel.add(okButton,"spanx 2, split 3, align right");
			upperPanel.add(cancelarButton, "");
			upperPanel.add(limparButton, "");
		}
		
		setLayout(new BorderLayout());
		getContentPane().add(upperPanel, BorderLayout.CENTER);

		if(!useTextArea) {
			new CopyPasteHandler(descricaoText);
		} else {
			new CopyPasteHandler(textArea.getTextArea());
		}
		
		// Rows are loaded once; each object becomes a row holding its ID, with its toString() as
		// the column-0 text; an exception from the provider escapes the constructor.
		IDObject [] produtos = provider.loadObjects();
		List<ColumnizedMappable> 
			values = new ArrayList<ColumnizedMappable>();
		
		for(int n=0; n<produtos.length; n++){
			values.add(new ColumnizedMappable(produtos[n].getID(), produtos[n].toString()));
		}
		evoTable.setValues(values);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// OK saves only when Novo was pressed; a failed or rejected save keeps the dialog open.
		if(e.getSource().equals(okButton)) {
			boolean valid = true;
			if(isNew) {
				valid = save();
			}
			if(valid) {
				close();
			}
		} else if(e.getSource().equals(cancelarButton)) {
			id = oldID;
			close();
		} else if(e.getSource().equals(novoButton)) {
			// Novo starts a blank entry with id null, so save() asks the provider for a new
			// object.
			evoTable.clearSelection();
			if(!useTextArea) {
				descricaoText.setText("");
				descricaoText.setEnabled(true);
			} else {
				textArea.fill("");
				textArea.setEnabled(true);
			}
			id = null;
			isNew = true;
			limparButton.setEnabled(false);
			apagarButton.setEnabled(false);
		} else if(e.getSource().equals(apagarButton)) {
			apagar();	
		} else if(e.getSource().equals(limparButton)) {
			// Limpar drops the selection and id, so getID() returns null unless a new entry is
			// later saved.
			id = null;
			if(!useTextArea) {
				descricaoText.setText("");
			} else {
				textArea.fill("");
			}
			evoTable.clearSelection();
			evoTable.updateUI();
			limparButton.setEnabled(false);
			apagarButton.setEnabled(false);
		}
	}

	/**
	 * With no selection only the buttons change, and id keeps its previous value.
	 */
	private void changeSelect() {
		ColumnizedMappable selected = evoTable.getSelectedRow();
		if(selected == null) {
			limparButton.setEnabled(false);
			apagarButton.setEnabled(false);
			return;
		}
		id = selected.getID();
		// Column 0 holds the toString() text stored at load time, hence the cast.
		String descricao = (String)selected.getValue(0);
		if(!useTextArea) {
			descricaoText.setText(descricao);
			descricaoText.setToolTipText(insertHTMLBreak(descricao,100));
			descricaoText.setCaretPosition(0);
		} else {
			textArea.fill(descricao);
			textArea.setToolTipText(insertHTMLBreak(descricao, 100));
			textArea.getTextArea().setCaretPosition(0);
		}
		limparButton.setEnabled(true);
		// Apagar is enabled only when editing is allowed.
		apagarButton.setEnabled(editEnabled);
	}
	
	@Override
	public void valueChanged(ListSelectionEvent listSelectionEvent) {
		ColumnizedMappable selected = evoTable.getSelectedRow();
		if(selected == null) {
			limparButton.setEnabled(false);
			apagarButton.setEnabled(false);
			return;
		}
		id = selected.getID();
		String descricao = (String)selected.getValue(0);
		if(!useTextArea) {
			descricaoText.setText(descricao);
			descricaoText.setToolTipText(insertHTMLBreak(descricao,100));
			descricaoText.setCaretPosition(0);
		} else {
			textArea.fill(descricao);
			textArea.setToolTipText(insertHTMLBreak(descricao, 100));
			textArea.getTextArea().setCaretPosition(0);
		}
		limparButton.setEnabled(true);
		apagarButton.setEnabled(editEnabled);
	}
	
	private void close() {
		this.setVisible(false);
		this.dispose();
	}
	
	public boolean getIsNew() {
		return isNew;
	}
	
	public Integer getID() {
		return id;
	}
	
	/**
	 * Trims the text; a blank result shows an error and returns false without calling the
	 * provider.
	 */
	private boolean save() {
		String 
			descricao = useTextArea ? textArea.save().trim() : descricaoText.getText().trim();
		if(descricao.isEmpty()) {
			JOptionPane.showMessageDialog(this, "A descrição não pode ser vazia.", "Erro...", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		try {
			// The provider's returned id replaces the current one; any exception shows a message,
			// returns false and leaves the editor enabled.
			id = provider.saveObject(id, descricao);
			if(!useTextArea) {
				descricaoText.setEnabled(false);
			} else {
				textArea.setEnabled(false);
			}
			System.out.println("id: "+id);
			return true;
		} catch(Exception ex) {
			DialogException.showExceptionMessage(ex, "Erro a gravar...",false);
			return false;
		}
	}
	
	/**
	 * Deletes by id, which changeSelect set from the selected row; the row is removed from the
	 * table only after the provider succeeds.
	 */
	private boolean apagar() {
		if(evoTable.getSelectedRow() == null) {
			return false;
		}
		try {
			provider.deleteObject(id);
			evoTable.removeRow(evoTable.getSelectedRow());
			id = null;
			limparButton.setEnabled(false);
			apagarButton.setEnabled(false);
			if(!useTextArea) {
				descricaoText.setText("");
				descricaoText.setEnabled(false);
			} else {
				textArea.fill("");
				textArea.setEnabled(false);
			}
			return true;
		} catch(Exception ex) {
			DialogException.showExceptionMessage(ex, "Erro a apagar...", false);
			return false;
		}
	}
	
	/**
	 * Turns Novo and Apagar on or off together; changeSelect and setSelected also consult the flag
	 * later.
	 */
	public void editEnabled(boolean enable) {
		editEnabled = enable;
		refreshButtons();
	}
	
	private void refreshButtons() {
		novoButton.setEnabled(editEnabled);
		apagarButton.setEnabled(editEnabled);
	}
	
	/**
	 * A null id clears the editor and selection and makes cancel return null.
	 */
	public void setSelected(Integer id) {
		if(id == null) {
			evoTable.clearSelection();
			if(!useTextArea) {
				descricaoText.setText("");
			} else {
				textArea.fill("");
			}
			this.id = null;
			oldID = this.id;
			return;
		}
		for(int i = 0; i<evoTable.getValues().size(); i++) {
			// Linear scan by ID; on a match the row is selected and its id recorded for cancel,
			// and if nothing matches, the selection, id and oldID are left unchanged.
			if(((ColumnizedMappable)evoTable.getValues().get(i)).getID().equals(id)) {
				((EvoTable)evoTable).setSelectedRow((ColumnizedObject)evoTable.getValues().get(i));
				oldID = id;
				limparButton.setEnabled(true);
				apagarButton.setEnabled(editEnabled);
				return;
			}
		}
	}

	/**
	 * Strings no longer than maxLineLength are returned unchanged and null gives an empty string;
	 * longer ones are wrapped in html/body tags, with some spaces replaced by br tags.
	 */
	private static String insertHTMLBreak(String s, int maxLineLength){
	    StringBuilder html = new StringBuilder();
	    if(s!=null){
	        
	        List<Integer> indexes = new LinkedList<Integer>();
	        if(s.length()>maxLineLength){
	            html.append("<html><body>");

	            int count = 0;

	            for(int i = 0;i<s.length();i++){
	                // count holds the characters seen since the last break; a space is chosen only
	                // once more than maxLineLength characters have passed, and count restarts at
	                // 1. Example: maxLineLength 100 and a 250-character string with spaces at
	                // indexes 9, 19, …, 249: index 109 breaks with count 109, then index 219 with
	                // count 110.
	                if(s.charAt(i) == ' '&& count > maxLineLength) {
	                    indexes.add(i);
	                    count = 0;
	                }
	                count++;
	            }

	            int start = 0;
	            
	            if(indexes.size() == 0){
	            	html.append(s);
	            } else {
	            	for(Integer i:indexes){
	            		// Each chosen space is dropped and replaced by a br tag; the next segment
	            		// starts just after it.
	            		html.append(s.substring(start,i)+"<br>");
	            		start = i + 1;
	            	}

            		// The text after the last break is appended; in the example above, indexes 220
            		// to 249.
            		html.append(s.substring(start, s.length()));
	            }

	            html.append("</body></html>");
	        } else {
	            html.append(s);
	        }

	    }
	    return html.toString(); 
	}
}
