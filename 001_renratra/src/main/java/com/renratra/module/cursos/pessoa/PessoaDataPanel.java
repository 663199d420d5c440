/*
 * Builds a Swing form for viewing and editing one person: personal fields, country and profession
 * combos, and five identity-document subpanels shown one at a time through a card layout chosen by
 * a document-type combo. The constructor loads countries and document types from the people
 * provider and copies them into combos. fill() then copies the person into the widgets, and
 * placeComponents lays them out on a three-column, twelve-row table. save() and saveDocumentos()
 * copy widget contents back into provider objects. isPessoaValida() checks the name and whether
 * the BI number is unique, marking bad fields with a red border only while the form is editable.
 */
package com.renratra.module.cursos.pessoa;

import com.renratra.genericpeople.PessoaDocumentoConstants;
import com.renratra.genericpeople.PessoaDocumentoInterface;
import com.renratra.genericpeople.PessoaInterface;
import com.renratra.genericpeople.PessoasProviderFactory;
import com.renratra.genericpeople.PessoasProviderInterface;
import com.renratra.genericpeople.ProfissoesProviderFactory;
import com.renratra.module.cursos.Config;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.Mappable;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.documents.LongDocument;
import com.renratra.utils.documents.MaximumLengthDocument;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.ui.calendar.JCalendarPanel;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.CaretListener;

public class PessoaDataPanel extends EvoPanel implements
		PessoaDocumentoConstants,ControllableComponent<PessoaInterface>{
	
	private static final long serialVersionUID = 1L;

	/**
	 * Border of a fresh text field, captured once so validation can restore the normal look after
	 * errorBorder has been applied.
	 */
	private static final Border	defaultBorder	= new JTextField().getBorder();

	private static final Border	errorBorder		= new LineBorder(Color.RED);

	// Pessoa
	private final JTextField		fieldNome		= new JTextField("");

	private final JRadioButton		fieldSexoFeminino		= new JRadioButton(
																"Feminino");

	private final JRadioButton		fieldSexoMasculino		= new JRadioButton(
																"Masculino");

	private final JPanel			fieldSexo				= new JPanel(
																new GridLayout(
																		1,
																		0));

	private final JTextArea			fieldMorada				= new JTextArea(
																"");

	private final JTextField		fieldCodigoPostal	= new JTextField("");

	private final JTextField		fieldLocalidade		= new JTextField("");
	
	private final JTextField 		fieldCidade			= new JTextField("");

	private final JPanel			panelDocumentos	= new JPanel();

	private final JPanel			panelDocumento	= new JPanel();

	private final JComboBox			comboDocumento	= new JComboBox();

	/**
	 * Each document subpanel is built with a number from 1 to 5 and later added as a card under
	 * its getTipoID() string, the key the comboDocumento listener asks the card layout to show.
	 */
	private final DocumentoIdentificacaoPanel	biPanel	= new DocumentoIdentificacaoPanel(
																1);

	private final DocumentoIdentificacaoPanel	ccPanel	= new DocumentoIdentificacaoPanel(
																2);

	private final DocumentoIdentificacaoPanel	ppPanel	= new DocumentoIdentificacaoPanel(
																3);

	private final DocumentoIdentificacaoPanel	vtPanel	= new DocumentoIdentificacaoPanel(
																4);

	private final DocumentoIdentificacaoPanel	ouPanel	= new DocumentoIdentificacaoPanel(
																5);

	private final JCalendarPanel		fieldDataNascimento	= new JCalendarPanel(
																null);

	private final JTextField		fieldTelefone		= new JTextField();

	private final JTextField		fieldTelemovel		= new JTextField();

	private final JTextField		fieldEmail			= new JTextField("");

	private final JTextField		fieldNaturalidade	= new JTextField("");

	private final JComboBox			fieldNacionalidade	= new JComboBox();

	private final JComboBox			fieldProfissao;

	// Listener de eventos
	private final CaretListener caretListener;

	private final PessoasProviderInterface pessoasProvider;

	/**
	 * Countries from the provider, in the same order as the items of fieldNacionalidade, so an
	 * index into this array is also a combo index; null if loading failed.
	 */
	private Mappable[] paises	= null;

	/**
	 * Documents of the current person, cached between fill() and getDocumentos(); null means they
	 * must be loaded again from the provider.
	 */
	private PessoaDocumentoInterface[] documentos	= null;

	private PessoaInterface pessoa	= null;

	/**
	 * Mirrors the last setEnabled value; when false, the name and BI checks always pass.
	 */
	private boolean editable = false;

	private final CardLayout	cardLayout	= new CardLayout(5, 5);

	/**
	 * The provider must be assigned before startup(), since the loaders it calls read it; the
	 * profession combo is filled here straight from the professions provider, and a failure there
	 * propagates out of the constructor.
	 */
	public PessoaDataPanel(PessoaInterface pessoa, CaretListener listener) throws Exception{

		this.caretListener = listener;
		this.pessoa = pessoa;

		this.pessoasProvider = PessoasProviderFactory.getProvider();
		this.fieldProfissao = new JComboBox(
				ProfissoesProviderFactory.getProvider().getProfissoes());

		startup();
	}
	
	/**
	 * Order matters: countries and document types are fetched before startupComponents copies them
	 * into combos, the form starts read-only, fill() populates it, and only then are the layouts
	 * set and the components placed.
	 */
	private void startup() throws Exception {
		loadPaises();
		loadDocumentos();
		startupComponents();
		setEnabled(false);
		fill(pessoa);
		setupLayout(3, 12);
		placeComponents();
	}
	
	/**
	 * A provider failure is only logged; paises stays null and the nationality combo is left
	 * empty.
	 */
	private void loadPaises(){
		try{
			paises = pessoasProvider.getPaises();
		}catch(Exception e){
			ErrorLogger.logException(e);
		}
	}

	/**
	 * Each document type returned becomes a comboDocumento item, cast to IDObject so the item
	 * listener can read its ID; on failure the error is logged and the combo stays empty.
	 */
	private void loadDocumentos() {
		try {
			List tiposDocs = pessoasProvider.getTiposDocumento();
			if (tiposDocs != null) {
				for (IDObject documento : (List<IDObject>) tiposDocs)
					comboDocumento.addItem(documento);
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	private void startupComponents() {
		ButtonGroup g = new ButtonGroup();
		g.add(fieldSexoFeminino);
		g.add(fieldSexoMasculino);
		fieldSexo.add(fieldSexoMasculino);
		fieldSexo.add(fieldSexoFeminino);
		// Masculino starts selected, matching the default that clear() and setupComponents use
		// when the sex is not "f".
		fieldSexoMasculino.setSelected(true);
		fieldCodigoPostal.setDocument(new MaximumLengthDocument(20));
		fieldTelefone.setDocument(new LongDocument(9, false));
		fieldTelemovel.setDocument(new LongDocument(9, false));
		if (paises != null) {
			for (Mappable pais : paises) {
				fieldNacionalidade.addItem(pais);
			}
		}
		panelDocumentos.setBorder(BorderFactory
				.createTitledBorder("Documentos de identificação"));
		// Changing the combo flips panelDocumento to the card named after the selected type's ID;
		// CardLayout.show does nothing when no card has that name, so type IDs must match the
		// subpanels' getTipoID values for a card to appear.
		comboDocumento.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events are handled, because a selection change also fires a
				// DESELECTED event for the previous item.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (e.getItem() instanceof IDObject) {
						Integer tipoID = ((IDObject) e.getItem()).getID();
						cardLayout.show(panelDocumento, tipoID.toString());
					}
				}
			}
		});
	}

	/**
	 * Every column is FILL, so the three columns share the width equally; every row is MINIMUM
	 * except the last, which is FILL and takes any leftover height. With setupLayout(3, 12),
	 * placeComponents uses rows 0 to 11.
	 */
	private void setupLayout(int numCols, int numRows) {
		double[] cols = new double[numCols];
		for (int i = 0; i < cols.length; i++) {
			cols[i] = TableLayout.FILL;
		}
		double[] rows = new double[numRows];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = TableLayout.MINIMUM;
		}
		rows[rows.length - 1] = TableLayout.FILL;
		TableLayout layout = new TableLayout(cols, rows);
		setLayout(layout);
		// The document area puts the combo in a minimum-height row above the card panel, which
		// fills the rest.
		panelDocumento.setLayout(cardLayout);
		panelDocumentos.setLayout(new TableLayout(new double[] { TableLayout.FILL },
				new double[] { TableLayout.MINIMUM, TableLayout.FILL }));
	}

	/**
	 * clear() runs first so fields the person lacks don't keep values from a previously shown
	 * person; with a null person the form is simply left blank.
	 */
	private void setupComponents() {
		clear();
		// Info pessoal
		if (pessoa != null) {
			fieldNome.setText(pessoa.getNome());
			String sexo = pessoa.getSexo();
			// Any sex other than "f" or "F", including null, selects Masculino; for example "F"
			// selects Feminino and "x" selects Masculino.
			fieldSexoFeminino.setSelected("f".equalsIgnoreCase(sexo));
			fieldSexoMasculino.setSelected(!"f".equalsIgnoreCase(sexo));
			fieldCidade.setText(pessoa.getCidade() == null ? null : pessoa.getCidade());
			fieldCodigoPostal.setText(pessoa.getCodigoPostal() == null ? null : pessoa
					.getCodigoPostal());
			fieldDataNascimento.setDate(pessoa.getDataNascimento() == null ? null
					: pessoa.getDataNascimento());
			fieldEmail.setText(pessoa.getEmail() == null ? null : pessoa.getEmail());
			fieldLocalidade.setText(pessoa.getLocalidade() == null ? null : pessoa
					.getLocalidade());
			fieldMorada.setText(pessoa.getMorada() == null ? null : pessoa.getMorada());
			fieldTelefone.setText(pessoa.getTelefone() == null ? null : pessoa
					.getTelefone());
			fieldTelemovel.setText(pessoa.getTelemovel() == null ? null : pessoa
					.getTelemovel() + "");
			fieldNaturalidade.setText(pessoa.getNaturalidade());
			Integer paisID = pessoa.getNacionalidadeId();
			setNacionalidade(paisID);
			setProfissao(pessoa.getProfissao());
			// Docs
			if (documentos != null) {
				for (PessoaDocumentoInterface doc : documentos) {
					if (doc != null) {
						switch (doc.getTipo_id()) {
						case TIPO_DOCUMENTO_BI:
							biPanel.fill(doc);
							break;
						case TIPO_DOCUMENTO_CARTAO_CIDADAO:
							ccPanel.fill(doc);
							break;
						case TIPO_DOCUMENTO_PASSAPORTE:
							ppPanel.fill(doc);
							break;
						case TIPO_DOCUMENTO_VISTO_DE_TRABALHO:
							vtPanel.fill(doc);
							break;
						case TIPO_DOCUMENTO_OUTRO:
							ouPanel.fill(doc);
							break;
						default:
							break;
						}
					}
				}
			}
		}
		// Removing before adding keeps the listener registered once, although fill() may run
		// setupComponents many times.
		if (caretListener != null) {
			fieldNome.removeCaretListener(caretListener);
			fieldNome.addCaretListener(caretListener);
		}
		selectTipoDocumento();
	}

	private void selectTipoDocumento() {
		comboDocumento.setSelectedIndex(0);
	}

	/**
	 * Selects the country whose ID equals paisID. An unknown ID keeps the current selection, which
	 * after clear() is the first country. With a null ID or no country list, the first item is
	 * chosen, or none when the combo is empty.
	 */
	private void setNacionalidade(Integer paisID) {
		if (paisID != null && paises != null) {
			for (int i = 0; i < paises.length; i++) {
				if (paisID.equals(paises[i].getID())) {
					fieldNacionalidade.setSelectedIndex(i);
					return;
				}
			}
			return;
		}
		fieldNacionalidade.setSelectedIndex(fieldNacionalidade.getItemCount() > 0 ? 0 : -1);
	}

	/**
	 * Matches the trimmed profession case-insensitively against each item's toString; for example
	 * " pedreiro " selects an item "Pedreiro". An unmatched name keeps index 0 from clear(), and a
	 * null name selects index 0.
	 */
	private void setProfissao(String profissao) {
		if (profissao != null) {
			for (int i = 0; i < fieldProfissao.getItemCount(); i++) {
				if (fieldProfissao.getItemAt(i).toString().equalsIgnoreCase(profissao.trim())) {
					fieldProfissao.setSelectedIndex(i);
					return;
				}
			}
			return;
		}
		fieldProfissao.setSelectedIndex(0);
	}

	/**
	 * Rows 0-1 hold name and sex, 2-3 birth date and postcode, 4-7 address, locality and city, and
	 * 8-11 phones, nationality, profession, birthplace and email. The documents panel spans column
	 * 1 over rows 2 to 7. Postcode, locality, city and email are added only when their Config flag
	 * is set, leaving empty cells otherwise.
	 */
	private void placeComponents() {
		panelDocumentos.add(comboDocumento, new TableLayoutConstraints(0, 0));
		panelDocumentos.add(panelDocumento, new TableLayoutConstraints(0, 1));
		panelDocumento.add(biPanel, biPanel.getTipoID().toString());
		panelDocumento.add(ccPanel, ccPanel.getTipoID().toString());
		panelDocumento.add(ppPanel, ppPanel.getTipoID().toString());
		panelDocumento.add(vtPanel, vtPanel.getTipoID().toString());
		panelDocumento.add(ouPanel, ouPanel.getTipoID().toString());
		int i = 0;
		add(new JLabel("Nome"), new TableLayoutConstraints(0, i));
		add(new JLabel("Sexo"), new TableLayoutConstraints(2, i));
		i++;
		add(fieldNome, new TableLayoutConstraints(0, i, 1, i));
		add(fieldSexo, new TableLayoutConstraints(2, i));
		i++;
		add(new JLabel("Data de Nascimento"), new TableLayoutConstraints(0, i));
		add(panelDocumentos, new TableLayoutConstraints(1, i, 1, i + 5));
		if (Config.showPessoaCodigoPostal)
			add(new JLabel("Código Postal"), new TableLayoutConstraints(2, i));
		i++;
		add(fieldDataNascimento, new TableLayoutConstraints(0, i));
		if (Config.showPessoaCodigoPostal)
			add(fieldCodigoPostal, new TableLayoutConstraints(2, i));
		i++;
		add(new JLabel("Morada"), new TableLayoutConstraints(0, i));
		if (Config.showPessoaLocalidade)
			add(new JLabel("Localidade"), new TableLayoutConstraints(2, i));
		i++;
		// The address area spans column 0 over three rows, rows 5 to 7.
		add(fieldMorada, new TableLayoutConstraints(0, i, 0, i + 2));
		if (Config.showPessoaLocalidade)
			add(fieldLocalidade, new TableLayoutConstraints(2, i));
		i++;
		if (Config.showPessoaCidade)
			add(new JLabel("Cidade"), new TableLayoutConstraints(2, i));
		i++;
		if (Config.showPessoaCidade)
			add(fieldCidade, new TableLayoutConstraints(2, i));
		i++;
		add(new JLabel("Telefone"), new TableLayoutConstraints(0, i));
		add(new JLabel("Nacionalidade"), new TableLayoutConstraints(1, i));
		add(new JLabel("Profissão"), new TableLayoutConstraints(2, i));
		i++;
		add(fieldTelefone, new TableLayoutConstraints(0, i));
		add(fieldNacionalidade, new TableLayoutConstraints(1, i));
		add(fieldProfissao, new TableLayoutConstraints(2, i));
		i++;
		add(new JLabel("Telemóvel"), new TableLayoutConstraints(0, i));
		add(new JLabel("Naturalidade"), new TableLayoutConstraints(1, i));
		if (Config.showPessoaEmail)
			add(new JLabel("Email"), new TableLayoutConstraints(2, i));
		i++;
		add(fieldTelemovel, new TableLayoutConstraints(0, i));
		add(fieldNaturalidade, new TableLayoutConstraints(1, i));
		if (Config.showPessoaEmail)
			add(fieldEmail, new TableLayoutConstraints(2, i));
	}

	/**
	 * Public entry point for showing another person: the documents are loaded first, and if that
	 * fails the error is logged and the form is filled without documents.
	 */
	public void fill(PessoaInterface p) {
		this.pessoa = p;
		try{
			loadDocumentosForPessoa();
		}catch(Exception ex){
			ErrorLogger.logException(ex);
			documentos = null;
		}
		setupComponents();
	}
	
	/**
	 * A null person empties the cache. For a stored person the provider's documents are used as
	 * returned. When the provider returns null, one new empty document is made per index from 0 to
	 * COUNT_DOCUMENTOS - 1, each tagged with the type getTipoDocumento maps its index to, so every
	 * subpanel has a document to hold.
	 */
	private void loadDocumentosForPessoa() throws Exception{
		if (pessoa == null) {
			documentos = null;
		} else {
			documentos = pessoasProvider.getDocumentosForPessoa(pessoa.getId());
			if (documentos == null) {
				documentos = new PessoaDocumentoInterface[COUNT_DOCUMENTOS];
				for (int i = 0; i < COUNT_DOCUMENTOS; i++) {
					if (documentos[i] == null) {
						documentos[i] = pessoasProvider.newPessoaDocumento();
						Integer tipoID = getTipoDocumento(new Integer(i));
						if (tipoID != null) {
							documentos[i].setTipo_id(tipoID);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Maps an array position to a document type id; an index with no matching INDEX_ constant
	 * returns null, and the caller then leaves that document's type unset.
	 */
	private Integer getTipoDocumento(Integer index) {
		Integer tipoID = null;
		switch (index) {
		case INDEX_DOCUMENTO_BI:
			tipoID = TIPO_DOCUMENTO_BI;
			break;
		case INDEX_DOCUMENTO_CARTAO_CIDADAO:
			tipoID = TIPO_DOCUMENTO_CARTAO_CIDADAO;
			break;
		case INDEX_DOCUMENTO_PASSAPORTE:
			tipoID = TIPO_DOCUMENTO_PASSAPORTE;
			break;
		case INDEX_DOCUMENTO_VISTO_DE_TRABALHO:
			tipoID = TIPO_DOCUMENTO_VISTO_DE_TRABALHO;
			break;
		case INDEX_DOCUMENTO_OUTRO:
			tipoID = TIPO_DOCUMENTO_OUTRO;
			break;
		}
		return tipoID;
	}

	/**
	 * Puts each subpanel's result in the slot given by its INDEX_ constant, so the array order
	 * follows those constants rather than the cached documents. Clearing the cache makes the next
	 * getDocumentos load from the provider again.
	 */
	public PessoaDocumentoInterface[] saveDocumentos() {
		PessoaDocumentoInterface[] docsIdentificacao = new PessoaDocumentoInterface[COUNT_DOCUMENTOS];
		docsIdentificacao[INDEX_DOCUMENTO_BI] = biPanel.save();
		docsIdentificacao[INDEX_DOCUMENTO_CARTAO_CIDADAO] = ccPanel.save();
		docsIdentificacao[INDEX_DOCUMENTO_PASSAPORTE] = ppPanel.save();
		docsIdentificacao[INDEX_DOCUMENTO_VISTO_DE_TRABALHO] = vtPanel.save();
		docsIdentificacao[INDEX_DOCUMENTO_OUTRO] = ouPanel.save();
		//Reload!
		documentos = null;
		return docsIdentificacao;
	}

	/**
	 * With no person yet, a new provider object is created, so the caller always gets a non-null
	 * result holding the current widget values.
	 */
	public PessoaInterface save() {
		if (pessoa == null) {
			pessoa = pessoasProvider.newPessoa();
		}
		String nome = fieldNome.getText();
		pessoa.setNome(nome);
		// Sex is stored as "m" when Masculino is selected and "f" otherwise, the inverse of the
		// test in setupComponents.
		pessoa.setSexo(fieldSexoMasculino.isSelected() ? "m" : "f");
		pessoa.setDataNascimento(fieldDataNascimento.getDate() );
		pessoa.setCodigoPostal(fieldCodigoPostal.getText());
		pessoa.setMorada(fieldMorada.getText());
		pessoa.setLocalidade(fieldLocalidade.getText());
		pessoa.setCidade(fieldCidade.getText());
		pessoa.setTelefone(fieldTelefone.getText());
		pessoa.setEmail(fieldEmail.getText());
		pessoa.setProfissao(fieldProfissao.getSelectedItem().toString());
		pessoa.setNaturalidade(fieldNaturalidade.getText());
		Mappable selectedPais = (Mappable) fieldNacionalidade.getSelectedItem();
		Integer paisID = null;
		if (selectedPais != null) {
			paisID = selectedPais.getID();
		}
		pessoa.setNacionalidadeId(paisID);
		// Spaces are stripped before parsing, so "912 345 678" is stored as 912345678; empty or
		// non-numeric text throws NumberFormatException, and the mobile number is stored as null.
		String telNum = fieldTelemovel.getText();
		if (telNum != null) {
			try {
				telNum = telNum.replaceAll(" ", "");
				pessoa.setTelemovel(new Integer(telNum));
			} catch (NumberFormatException e) {
				pessoa.setTelemovel(null);
			}
		} else {
			pessoa.setTelemovel(null);
		}
		return pessoa;
	}

	/**
	 * Loads the documents if the cache is empty, then runs them past the subpanels; errors are
	 * logged and the cached array is returned as it stands, possibly null.
	 */
	public PessoaDocumentoInterface[] getDocumentos() {
		try{
			updateDocumentos();
		}catch(Exception e){
			ErrorLogger.logException(e);
		}
		return documentos;
	}

	private void updateDocumentos() throws Exception{
		if (documentos == null)
			loadDocumentosForPessoa();
		if (documentos != null) {
			for (PessoaDocumentoInterface doc : documentos) {
				if (doc != null) {
					switch (doc.getTipo_id()) {
					case TIPO_DOCUMENTO_BI:
						doc = biPanel.save();
						break;
					case TIPO_DOCUMENTO_CARTAO_CIDADAO:
						doc = ccPanel.save();
						break;
					case TIPO_DOCUMENTO_PASSAPORTE:
						doc = ppPanel.save();
						break;
					case TIPO_DOCUMENTO_VISTO_DE_TRABALHO:
						doc = vtPanel.save();
						break;
					case TIPO_DOCUMENTO_OUTRO:
						doc = ouPanel.save();
						break;
					default:
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Toggles every editable widget together; comboDocumento stays enabled in both modes so the
	 * user can switch document cards while the form is read-only.
	 */
	public void setEnabled(boolean editable) {
		this.editable = editable;
		fieldNome.setEnabled(editable);
		fieldSexoMasculino.setEnabled(editable);
		fieldSexoFeminino.setEnabled(editable);
		fieldMorada.setEnabled(editable);
		fieldCodigoPostal.setEnabled(editable);
		fieldLocalidade.setEnabled(editable);
		fieldCidade.setEnabled(editable);
		fieldNacionalidade.setEnabled(editable);
		fieldNaturalidade.setEnabled(editable);
		comboDocumento.setEnabled(true);
		biPanel.setEnabled(editable);
		ccPanel.setEnabled(editable);
		ppPanel.setEnabled(editable);
		vtPanel.setEnabled(editable);
		ouPanel.setEnabled(editable);
		fieldProfissao.setEnabled(editable);
		fieldDataNascimento.setEnabled(editable);
		fieldTelefone.setEnabled(editable);
		fieldTelemovel.setEnabled(editable);
		fieldEmail.setEnabled(editable);
	}

	/**
	 * Both checks run, since &= does not short-circuit, so two error dialogs can appear in turn.
	 * If the BI check throws, the result keeps the name check's value; if the name check throws,
	 * the result stays false.
	 */
	public boolean isPessoaValida() {
		boolean result = false;
		try{
			result = isNomeValido();
			result &= isBIUnico();
		}catch(Exception e){
			ErrorLogger.logException(e);
		}
		return result;
	}

	/**
	 * The name is trimmed, so "   " counts as empty; an empty name fails only in edit mode, where
	 * the field gets the red border and an error dialog is shown.
	 */
	private boolean isNomeValido() {
		boolean result = false;
		String nome = fieldNome.getText().trim();
		if (editable && nome.length() <= 0) {
			fieldNome.setBorder(errorBorder);
			JOptionPane.showMessageDialog(this,
					"Nome inválido" + fieldNome.getText().trim() + "",
					"Erro", JOptionPane.ERROR_MESSAGE);
		} else {
			fieldNome.setBorder(defaultBorder);
			result = true;
		}
		return result;
	}

	/**
	 * The BI number comes from the BI subpanel's current contents, and a null number passes.
	 * Otherwise, in edit mode, the provider is asked whether the trimmed number already exists,
	 * given the current person's id or null for a new person. A duplicate turns the number field
	 * red and shows an error dialog; otherwise the normal border is restored.
	 */
	private boolean isBIUnico() throws Exception{
		PessoaDocumentoInterface biDocumento = biPanel.save();
		String numero = biDocumento.getNumero();
		boolean result = true;
		if (numero != null) {
			result = !editable || !pessoasProvider.biAlreadyExists(pessoa == null ? null : pessoa.getId(), numero.trim());
			if (!result) {
				biPanel.getTextNumero().setBorder(errorBorder);
				JOptionPane.showMessageDialog(this, "Já existe uma pessoa com o BI: "
						+ numero.trim() + "", "Erro",
						JOptionPane.ERROR_MESSAGE);
			} else {
				biPanel.getTextNumero().setBorder(defaultBorder);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Resets every field to its default: empty texts, no birth date, Masculino, the first
	 * profession, the first country (or none when the list is empty), and each document subpanel
	 * cleared.
	 */
	public void clear() {
		fieldCidade.setText("");
		fieldCodigoPostal.setText("");
		fieldDataNascimento.setDate(null);
		fieldEmail.setText("");
		fieldLocalidade.setText("");
		fieldMorada.setText("");
		fieldNome.setText("");
		fieldSexoMasculino.setSelected(true);
		fieldTelefone.setText("");
		fieldTelemovel.setText("");
		fieldNaturalidade.setText("");
		fieldProfissao.setSelectedIndex(0);
		fieldNacionalidade.setSelectedIndex(fieldNacionalidade.getItemCount() > 0 ? 0 : -1);
		biPanel.clear();
		ccPanel.clear();
		ppPanel.clear();
		vtPanel.clear();
		ouPanel.clear();
	}
}
