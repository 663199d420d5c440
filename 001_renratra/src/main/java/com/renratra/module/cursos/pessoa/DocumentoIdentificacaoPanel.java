/*
 * A form panel for one identification document of a fixed type, holding its number, issue date and
 * place of issue. fill shows an existing document and remembers it. save writes the fields back
 * into that same object, or into a new one from the provider tagged with tipoID when none is
 * remembered. clear forgets the document, so the next save creates a fresh one.
 */
package com.renratra.module.cursos.pessoa;

import com.renratra.genericpeople.PessoaDocumentoInterface;
import com.renratra.genericpeople.PessoasProviderFactory;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.ui.calendar.JCalendarPanel;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class DocumentoIdentificacaoPanel extends EvoPanel implements ControllableComponent<PessoaDocumentoInterface> {

	private static final long serialVersionUID = 1L;

	/**
	 * Used only when save creates a new document; a document passed to fill keeps its own type.
	 */
	private Integer tipoID;
	
	private JLabel labelNumero;
	private JTextField textNumero;
	private JLabel labelDataEmissao;
	private JCalendarPanel dateEmissao;

	private JLabel labelLocalEmissao;
	private JTextField textLocalEmissao;
	
	/**
	 * Set by fill or by the first save, and reset to null by clear.
	 */
	private PessoaDocumentoInterface currentDoc = null;
	
	public DocumentoIdentificacaoPanel(Integer tipoID){
		this.tipoID = tipoID;
		this.setupComponents();
		this.setupListeners();
		this.setupLayout();
	}

	private void setupComponents(){
		this.labelNumero = new JLabel("Número");
		this.textNumero = new JTextField();
		this.labelDataEmissao = new JLabel(("Data de Emissão"));
		this.dateEmissao = new JCalendarPanel(null);
		this.labelLocalEmissao = new JLabel("Local de Emissão");
		this.textLocalEmissao = new JTextField();
	}
	
	private void setupListeners(){
		
	}
	
	private void setupLayout(){
		// One fill-width column and six minimum-height rows stack each label above its field.
		TableLayout thisLayout = new TableLayout(new double[]{-1}, new double[]{-3 ,-3,-3,-3,-3,-3});
		thisLayout.setVGap(5);
		thisLayout.setHGap(5);
		this.setLayout(thisLayout);
		this.add(this.labelNumero, new TableLayoutConstraints(0, 0));
		this.add(this.textNumero, new TableLayoutConstraints(0, 1));
		this.add(this.labelDataEmissao, new TableLayoutConstraints(0, 2));
		this.add(this.dateEmissao, new TableLayoutConstraints(0, 3));
		this.add(this.labelLocalEmissao, new TableLayoutConstraints(0, 4));
		this.add(this.textLocalEmissao, new TableLayoutConstraints(0, 5));
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.textNumero.setEnabled(enabled);
		this.dateEmissao.setEnabled(enabled);
		this.textLocalEmissao.setEnabled(enabled);	
	}

	public void clear() {
		this.currentDoc = null;
		this.textNumero.setText("");
		this.dateEmissao.setDate(null);
		this.textLocalEmissao.setText("");
	}

	@Override
	public void fill(PessoaDocumentoInterface value) {
		// Clearing first means a null value leaves empty fields and no remembered document.
		this.clear();
		this.currentDoc = value;
		if(value != null){
			this.textNumero.setText(value.getNumero());
			this.dateEmissao.setDate(value.getData_emissao());
			this.textLocalEmissao.setText(value.getLocal_emissao());
		}
	}

	@Override
	public PessoaDocumentoInterface save() {
		// Without a remembered document, a new one is created here, and later saves update that
		// same object.
		if(this.currentDoc == null){
			this.currentDoc = PessoasProviderFactory.getProvider().newPessoaDocumento();
			this.currentDoc.setTipo_id(tipoID);
		}
		String numero = this.textNumero.getText().trim();
		String local = this.textLocalEmissao.getText().trim();
		
		// Blank or whitespace-only input is stored as null, e.g. "  " becomes null. The date is
		// copied as given, null included.
		this.currentDoc.setNumero("".equals(numero) ? null : numero);
		this.currentDoc.setData_emissao(this.dateEmissao.getDate());
		this.currentDoc.setLocal_emissao("".equals(local) ? null : local);
		
		return this.currentDoc;
	}

	public JTextField getTextNumero() {
		return textNumero;
	}
	
	public JTextField getTextLocalEmissao() {
		return textLocalEmissao;
	}
	
	public JCalendarPanel getDateEmissao() {
		return dateEmissao;
	}
	
	public Integer getTipoID() {
		return tipoID;
	}
}
