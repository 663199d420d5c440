/*
 * A Swing tab lists the trainers of one course with their hours and lets the user add or remove
 * trainers, change hours, and preview, print or number their certificates. setCurso stores the
 * course and calls refresh, which reloads the table from the shared CursosDataProvider; each
 * change made through the provider is followed by another refresh. Table selection drives which
 * buttons are enabled. Certificate preview and printing build XML through the template provider
 * and hand it to FOP or to CursosImpressaoLogic, and they need the tab to sit inside an EvoFrame.
 */
package com.renratra.module.cursos;

import com.renratra.genericpeople.PessoaInterface;
import com.renratra.genericpeople.TemplateProviderFactory;
import com.renratra.genericpeople.TemplateProviderInterface;
import com.renratra.module.cursos.data.CurCursosData;
import com.renratra.module.cursos.data.CurFormadoresData;
import com.renratra.module.cursos.formadores.FormadoresChooserDialog;
import com.renratra.module.cursos.impressao.CursosImpressaoLogic;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.fop.FOPFactory;
import com.renratra.utils.fop.FOPPreviewWindow;
import com.renratra.utils.tables.ColumnizedObjectArray;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.xml.SimpleXMLElement;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CursoFormadoresTab extends JPanel {
	private static final long serialVersionUID = 1L;
	
	private final JPanel panelButtons = new JPanel();
	
	private final JButton formadoresAdicionarButton = new JButton("Adicionar");
	private final JButton formadoresRemoverButton = new JButton("Remover");
	private final JButton formadoresAlterarHorasButton = new JButton("Alterar Horas");
	private final JButton formadoresImprimirCertificadoButton = new JButton("Imprimir");
	private final JButton formadoresNumeroCertificadoButton = new JButton("Gerar Número de Certificado");
	private final JButton formadoresVisualizarCertificadoButton = new JButton("Visualizar");
	/**
	 * Each row is a ColumnizedObjectArray whose ID is the trainer's ID, with column 0 as the name
	 * and column 1 as the hours, which alterarHorasFormador reads as an Integer.
	 */
	private final VectorTableModel<ColumnizedObjectArray> formadoresModel = new VectorTableModel<ColumnizedObjectArray>(new String[]{"Nome", "Horas"});
	private final JTable formadoresTable = new JTable(formadoresModel);
	private final JScrollPane formadoresScrollPane = new JScrollPane(formadoresTable);

	/**
	 * The provider is fetched once, and every read and write for the tab goes through it.
	 */
	private final CursosDataProvider cursosProvider = CursosDataProvider.getProvider();
	/**
	 * The course stays null until setCurso is called, and while it is null refresh keeps Adicionar
	 * and the table disabled.
	 */
	private CurCursosData curso = null;
	
	/**
	 * The layouts are set before placeComponents, because it adds children with
	 * TableLayoutConstraints that need a TableLayout already in place. Listeners are attached
	 * last, after the initial enabled states are set.
	 */
	public CursoFormadoresTab() {
		setupLayout();
		startupComponents();
		placeComponents();
		setupListeners();
	}

	private void setupListeners() {
		
		formadoresAdicionarButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				addFormadores();
			}
		});
		
		formadoresRemoverButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				removeFormadores();
			}
		});
		
		formadoresAlterarHorasButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				alterarHorasFormador();
			}
		});
		
		formadoresImprimirCertificadoButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				imprimirCertificado();
			}
		});
		
		formadoresNumeroCertificadoButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				criarNumeroParaCertificadoExterno();
			}
		});
		// startupComponents does not disable this button, so it is disabled here until a row is
		// selected.
		formadoresNumeroCertificadoButton.setEnabled(false);
		
		formadoresVisualizarCertificadoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				visualizarCertificado();
			}
			
		});

		formadoresTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				// Adjusting events are ignored, so a drag-selection updates the buttons only once,
				// when it ends.
				if (!e.getValueIsAdjusting()){
					int i = formadoresTable.getSelectedRowCount();
					if (i > 0){
						formadoresImprimirCertificadoButton.setEnabled(true);
						formadoresRemoverButton.setEnabled(true);
						formadoresNumeroCertificadoButton.setEnabled(true);
						// Changing hours works on one trainer only, so this button is enabled only
						// when exactly one row is selected, even though the other actions accept
						// several.
						formadoresAlterarHorasButton.setEnabled(i == 1);
					}else{
						formadoresRemoverButton.setEnabled(false);
						formadoresAlterarHorasButton.setEnabled(false);
						formadoresImprimirCertificadoButton.setEnabled(false);
						formadoresNumeroCertificadoButton.setEnabled(false);
					}
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void imprimirCertificado() {
		// A wait cursor is shown while the XML is built and the request is made, and the finally
		// block restores it even when an exception is logged.
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			TemplateProviderInterface templatesProvider = TemplateProviderFactory.getProvider();
			// The first argument is false here and true in visualizarCertificado, which is the
			// only difference between the print and preview XML requests. A null result means
			// nothing is sent.
			SimpleXMLElement xml = templatesProvider.getXMLForImpressaoFormador(false, curso, findParent(this), getSelectedFormadores());
			if (xml != null){
				// The success message is shown only when the request method returns true, and it
				// describes the print request as recorded and pending rather than printed.
				if (CursosImpressaoLogic.requererPedidoImpressao(findParent(this), curso, xml, CursosImpressaoLogic.Tipo.TIPO_CERTIFICADO_FORMADOR)){
					JOptionPane.showMessageDialog(this, "Pedido de impressão efectuado com sucesso (pendente).", "Imprimir certificado", JOptionPane.INFORMATION_MESSAGE, null);
				}
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			this.setCursor(Cursor.getDefaultCursor());
		}
	}

	private void visualizarCertificado(){
		try {
			TemplateProviderInterface templatesProvider = TemplateProviderFactory.getProvider();
			SimpleXMLElement xml = templatesProvider.getXMLForImpressaoFormador(true, curso, findParent(this), getSelectedFormadores());
			if (xml != null){
				// The XSL file name comes from the same Tipo used for printing, so the preview and
				// the print share one stylesheet, loaded from the classpath.
				String xsl = CursosImpressaoLogic.Tipo.TIPO_CERTIFICADO_FORMADOR.getXslFileName();
				FOPPreviewWindow preview = FOPFactory.createFOPPreviewWindow(xml, getClass().getClassLoader().getResourceAsStream(xsl));
				preview.showWindow();
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}
	
	/**
	 * This walks up the component tree one parent at a time until it reaches an EvoFrame. The tab
	 * must therefore be inside an EvoFrame when it is called, since reaching the top of the tree
	 * would give a null parent.
	 */
	private EvoFrame findParent(Component comp) {
		Component parent = comp.getParent();
		if (parent instanceof EvoFrame) {
			return (EvoFrame) parent;
		}
		return findParent(parent);
	}

	private String getArtigo(PessoaInterface pessoa){
		String result = pessoa.getSexo();
		return result == null ? null : result;
		
	}
	
	private String getNomePessoa(PessoaInterface pessoa){
		return pessoa.getNome();
	}

	private String getProfissao(PessoaInterface pessoa){
		return pessoa.getProfissao();
	}

	private String getCursoNome(){
		String result = null;
		if (curso != null){
			result = curso.getNome();
		}
		// The course name is trimmed, and a missing course or name gives null.
		return result == null ? null : result.trim();
	}
	
	private void placeComponents() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(3, 1));
		panel.add(formadoresAdicionarButton);
		panel.add(formadoresRemoverButton);
		panel.add(formadoresAlterarHorasButton);
		// The buttons panel is a single column: row 0 holds the editing buttons, and row 1 holds
		// the titled "Certificado" group.
		panelButtons.add(panel, new TableLayoutConstraints(0, 0));

		panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder("Certificado"));
		panel.setLayout(new GridLayout(3, 1));
		panel.add(formadoresVisualizarCertificadoButton);
		panel.add(formadoresImprimirCertificadoButton);
		panel.add(formadoresNumeroCertificadoButton);
		panelButtons.add(panel, new TableLayoutConstraints(0, 1));
		
		// The table goes in column 0 and the buttons in column 1 of the tab's TableLayout.
		add(formadoresScrollPane, new TableLayoutConstraints(0, 0));
		add(panelButtons, new TableLayoutConstraints(1, 0));
	}

	private void startupComponents() {
		// The margins come from the Remover button's default insets, with the left and right
		// insets cut to a third by integer division. For example, a left inset of 14 becomes 4,
		// which narrows the buttons while keeping their height.
		int top = formadoresRemoverButton.getInsets().top;
		int left = formadoresRemoverButton.getInsets().left / 3;
		int bottom = formadoresRemoverButton.getInsets().bottom;
		int right = formadoresRemoverButton.getInsets().right / 3;
		
		formadoresAdicionarButton.setMargin(new Insets(top, left, bottom, right));
		formadoresRemoverButton.setMargin(new Insets(top, left, bottom, right));
		formadoresAlterarHorasButton.setMargin(new Insets(top, left, bottom, right));
		formadoresImprimirCertificadoButton.setMargin(new Insets(top, left, bottom, right));
		formadoresVisualizarCertificadoButton.setMargin(new Insets(top, left, bottom, right));
		
		// The editing and printing buttons start disabled. Adicionar is enabled later by refresh
		// once a course is set, and the others by the selection listener.
		formadoresAdicionarButton.setEnabled(false);
		formadoresRemoverButton.setEnabled(false);
		formadoresAlterarHorasButton.setEnabled(false);
		formadoresImprimirCertificadoButton.setEnabled(false);

		formadoresScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		formadoresScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	}

	private void setupLayout() {
		double[] cols;
		double[] rows;
		TableLayout layout;
		
		// Column and row sizes are given as multiples of TableLayout.FILL, and the first layout
		// applies to the tab itself.
		cols = new double[]{TableLayout.FILL, TableLayout.FILL * 3};
		rows = new double[]{TableLayout.FILL};
		layout = new TableLayout(cols, rows);
		this.setLayout(layout);

		cols = new double[]{TableLayout.FILL * 3};
		rows = new double[]{TableLayout.FILL * 3, TableLayout.FILL * 3, TableLayout.FILL};
		layout = new TableLayout(cols, rows);
		panelButtons.setLayout(layout);
	}
	
	private void alterarHorasFormador() {
		List<ColumnizedObjectArray> formadores = getSelectedFormadores();
		if (formadores != null && formadores.size() == 1){
			Integer formadorID = formadores.get(0).getID();
			Integer oldHoras = (Integer) formadores.get(0).getValue(1);
			// The dialog is pre-filled with the current hours, or "0" when the cell is null.
			// Cancelling returns null and changes nothing.
			String outcome = JOptionPane.showInputDialog("Horas do formador para o curso seleccionado:", oldHoras == null ? "0" : oldHoras + "");
			if (outcome != null){
				Integer horas = null;
				outcome = outcome.trim();
				// Non-numeric input leaves horas as null, and that null is passed to the provider
				// as it is. For example, "12 " is trimmed and becomes 12, while "abc" becomes
				// null.
				try{ horas = new Integer(outcome); }catch (NumberFormatException e){}
				cursosProvider.setHorasForFormadorAndCurso(horas, formadorID, (Integer) curso.get("id"));
				refresh();
			}
		}
	}

	private void addFormadores() {
		FormadoresChooserDialog dialog = new FormadoresChooserDialog();
		List<CurFormadoresData> formadoresNovos = dialog.getFormadores();
		// A null or empty choice from the dialog adds nothing and skips the refresh. Otherwise
		// each chosen trainer is added to the current course one at a time.
		if (formadoresNovos != null && formadoresNovos.size() > 0){
			for (CurFormadoresData novo : formadoresNovos){
				cursosProvider.addFormadorToCurso(novo, curso);
			}
			this.refresh();
		}
	}
	
	private void removeFormadores() {
		List<ColumnizedObjectArray> formadores = getSelectedFormadores();
		if (formadores != null && formadores.size() > 0){
			// Removal happens only after confirmation and goes by each row's trainer ID. The table
			// is reloaded once, after all the removals.
			if (confirmar(formadores, "Tem a certeza que deseja remover o(s) formador(es) seleccionado(s)?")){
				for (ColumnizedObjectArray object : formadores){
					cursosProvider.removeFormadorFromCurso(object.getID(), curso);
				}
				this.refresh();
			}
		}
	}

	private boolean confirmar(List<ColumnizedObjectArray> formadores, String mensagem) {
		// 0 is JOptionPane.OK_OPTION, so only OK returns true. Cancel and closing the dialog both
		// return false.
		return 0 == JOptionPane.showConfirmDialog(this, mensagem, "Confirmar", JOptionPane.OK_CANCEL_OPTION);
	}

	private List<ColumnizedObjectArray> getSelectedFormadores() {
		// This never returns null: with no selection it returns an empty list. The selected table
		// row indexes are used directly as model row indexes.
		List<ColumnizedObjectArray> result = new ArrayList<ColumnizedObjectArray>();
		int[] indexes = formadoresTable.getSelectedRows();
		if (indexes != null && indexes.length > 0){
			for (int i : indexes){
				result.add(formadoresModel.getRowAt(i));
			}
		}
		return result;
	}

	public void setCurso(CurCursosData curso) {
		this.curso = curso;
		this.refresh();
	}
	
	/**
	 * The model's rows are replaced with the provider's current list for the course, so the table
	 * always shows stored data rather than local edits.
	 */
	private void refresh(){
		formadoresModel.setValues(cursosProvider.getFormadoresForCurso(curso));
		formadoresAdicionarButton.setEnabled(curso != null);
		formadoresTable.setEnabled(curso != null);
	}

	public void criarNumeroParaCertificadoExterno() {
		// Only the first selected trainer is used, even when several rows are selected. The number
		// is shown only when CursosLogic returns one, and any exception is logged instead.
		List<ColumnizedObjectArray> formadores = getSelectedFormadores();
		if (formadores != null){
			Integer numero = null;
			try {
				numero = CursosLogic.getInstance().getNumeroCertificado(formadores.get(0).getID(), curso.getId());
			} catch (Exception ex) {
				ErrorLogger.logException(ex);
			}
			if (numero != null){
				JOptionPane.showMessageDialog(this, "O número atribuido para este certificado é: " + numero, "Número", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

}
