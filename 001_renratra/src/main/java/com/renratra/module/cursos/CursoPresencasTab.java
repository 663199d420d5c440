/*
 * Shows a course's trainees in a three-column table (name, present, paid) and lets the user mark
 * or unmark attendance, either for the selected rows or for all rows, and print an attendance
 * list. setCurso stores the course and calls refresh, which reloads the rows from
 * CursosDataProvider. Each mark or unmark action collects trainee IDs from the model, sends them
 * to the provider with the course ID, and then refreshes so the table shows what the provider now
 * holds. Printing builds an XML tree from the rows, renders it in memory through a FOP template,
 * and sends the result to FOPPrinter.
 */
package com.renratra.module.cursos;

import com.renratra.genericpeople.PessoaInterface;
import com.renratra.genericpeople.TemplateProviderFactory;
import com.renratra.module.cursos.data.CurArsData;
import com.renratra.module.cursos.data.CurCursosData;
import com.renratra.module.cursos.data.CurFormandosData;
import com.renratra.module.cursos.data.CurHospitaisData;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.fop.FOPCreator;
import com.renratra.utils.fop.FOPPrinter;
import com.renratra.utils.tables.ColumnizedObjectArray;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.ui.calendar.JCalendarDialog;
import com.renratra.utils.xml.SimpleXMLElement;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CursoPresencasTab extends JPanel {

	
	private static final long serialVersionUID = 1L;
	private final JButton 				buttonMarcarTodos				= new JButton("Todos");
	private final JButton 				buttonMarcarSeleccao			= new JButton("Seleção");
	private final JButton 				buttonDesmarcarTodos			= new JButton("Todos");
	private final JButton 				buttonDesmarcarSeleccao			= new JButton("Seleção");
	private final JButton 				buttonImprimir					= new JButton("Imprimir");
	private final JPanel				marcarPanel						= new JPanel();
	private final JPanel				desmarcarPanel					= new JPanel();
	/**
	 * Column order matters: index 0 is read as the name when printing, and index 2 is compared
	 * with "Não" to detect unpaid trainees. Each row's ID is the trainee ID sent to the provider.
	 */
	private final VectorTableModel<ColumnizedObjectArray> 
										presencasModel					= new VectorTableModel<ColumnizedObjectArray>(new String[]{"Nome", "Presente", "Pago"});
	private final JTable				presencasTable					= new JTable(presencasModel);
	private final JScrollPane			presencasScrollPane				= new JScrollPane(presencasTable);
	private final CursosDataProvider	cursosProvider					= CursosDataProvider.getProvider();
	private final FOPPrinter			fopPrinter						= FOPPrinter.getFOPPrinter();
	/**
	 * Null until setCurso is called; refresh passes it to the provider even when it is null.
	 */
	private CurCursosData				curso							= null;
	
	/**
	 * setupLayout must run before placeComponents, because the children are added with
	 * TableLayoutConstraints that need the TableLayout already installed on this panel and the two
	 * sub-panels.
	 */
	public CursoPresencasTab() throws Exception {
		super();
		setupLayout();
		startupComponents();
		placeComponents();
		setupListeners();
	}
	
	private void setupListeners() {
		buttonImprimir.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				imprimirPresencas();
			}
		});
		buttonMarcarSeleccao.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				marcarSeleccao();
			}
		});
		buttonDesmarcarTodos.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				desmarcarTodos();
			}
		});
		buttonDesmarcarSeleccao.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				desmarcarSeleccao();
			}
		});
		buttonMarcarTodos.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				marcarTodos();
			}
		});
		presencasTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				// Acts only once the selection has settled, enabling both selection buttons while
				// at least one row is selected.
				if(!e.getValueIsAdjusting()) {
					int i = presencasTable.getSelectedRowCount();
					boolean enable = i > 0;
					buttonMarcarSeleccao.setEnabled(enable);
					buttonDesmarcarSeleccao.setEnabled(enable);
				}
			}
		});
	}
	/**
	 * Returns null without opening a dialog when there is no course or the course has no date. It
	 * also returns null when the calendar dialog yields no calendar, and in every null case the
	 * caller skips printing.
	 */
	private Date getDateFromUser() {
		Date result = null;
		Date defaultDate = (curso == null) ? null : curso.getData();
		if(defaultDate != null) {
			Calendar calendar = (Calendar) Calendar.getInstance();
			calendar.setTime(defaultDate);
			JCalendarDialog dialog = new JCalendarDialog(null, calendar);
			calendar = dialog.getCalendar();
			result = (calendar == null) ? null : calendar.getTime();
		}
		return result;
	}
	private void imprimirPresencas() {
		try {
			// Trimmed so stray spaces in the stored name do not reach the printed subtitle; a null
			// name stays null.
			String cursoName = curso.getNome() == null ? null : curso.getNome().trim();
			Date cursoDate = getDateFromUser();
			if(cursoDate != null) {
				SimpleXMLElement xml = new SimpleXMLElement("PRESENCAS");
				xml.addContent(new SimpleXMLElement("TITLE", "Lista de Presenças"));
				xml.addContent(new SimpleXMLElement("SUBTITLE", cursoName));
				SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
				// Formatted as two-digit day and month with a four-digit year, separated by
				// slashes.
				xml.addContent(new SimpleXMLElement("DATE", (cursoDate == null) ? "" : format.format(cursoDate)));
				SimpleXMLElement body = new SimpleXMLElement("BODY");
				for(ColumnizedObjectArray tableRow : presencasModel.getValues()) {
					// The returned flags are indexed by the provider's ESTADO constants. Trainees
					// flagged as rejected or withdrawn are left off the printed list, while all
					// other table rows are printed.
					boolean[] estadoFormando = cursosProvider.isFormandoInscritoRejeitadoDesistiu(curso.getId(), tableRow.getID());
					if(	!estadoFormando[CursosDataProvider.ESTADO_FORMANDO_REJEITADO] && !estadoFormando[CursosDataProvider.ESTADO_FORMANDO_DESISTIU]) {
						CurFormandosData formando = cursosProvider.getFormandoByID(tableRow.getID());
						if(formando != null) {
							CurHospitaisData hospital = cursosProvider.getHospitalByID(formando.getHospital_id());
							// Whenever a lookup returns null, a single space is used instead, so
							// each ROW still gets all four child elements.
							String hospitalName = hospital == null ? " " : hospital.getNome();
							PessoaInterface pessoa = cursosProvider.getPessoaFromFormando(formando);
							String profissao = pessoa == null ? " " : pessoa.getProfissao();
							CurArsData ars = cursosProvider.getARSByID(formando.getArs_id());
							String arsName = ars == null ? " " : ars.getNome();
							// The name comes from the table row's column 0, not from the trainee
							// record.
							String nome = (String) tableRow.getValue(0);
							SimpleXMLElement row = new SimpleXMLElement("ROW");
							row.addContent(new SimpleXMLElement("FORMANDO", nome));
							row.addContent(new SimpleXMLElement("ARS", arsName));
							row.addContent(new SimpleXMLElement("HOSPITAL", hospitalName));
							row.addContent(new SimpleXMLElement("PROFISSAO", profissao == null ? " " : profissao));
							body.addContent(row);
						}
					}
				}
				xml.addContent(body);
				// The FO output is buffered in memory and then replayed as an input stream to the
				// printer.
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				FOPCreator creator =  FOPCreator.getFOPCreator();
				creator.createFOfromXML(xml, TemplateProviderFactory.getProvider().getTemplate("lista_presencas"), out);
				fopPrinter.printFO(new ByteArrayInputStream(out.toByteArray()), true, true);
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}
	/**
	 * Selected view indices are used directly as model indices, so this relies on the table's row
	 * order matching the model's order.
	 */
	private void marcarSeleccao() {
		int[] selected = presencasTable.getSelectedRows();
		if(selected != null && selected.length > 0) {
			int [] formandosIDs = new int[selected.length];
			// Set when any selected row's paid column equals "Não". For example, selecting three
			// rows with one unpaid raises one confirmation that covers all three.
			boolean naoPago = false;
			for(int i = 0; i < selected.length; i++) {
				formandosIDs[i] = ((ColumnizedObjectArray) presencasModel.getRowAt(selected[i])).getID();
				if("Não".equals(((ColumnizedObjectArray) presencasModel.getRowAt(selected[i])).getValue(2))) {
					naoPago = true;
				}
			}
			// Marks the rows only when all are paid or the user confirms. refresh runs even after
			// a No answer and simply reloads the unchanged data.
			if(!naoPago || confirmaNaoPago()) {
				cursosProvider.marcarPresencas(formandosIDs, curso.getId());
			}
			refresh();
		}
	}
	/**
	 * Removing attendance needs no payment check, so the selected IDs go straight to the provider.
	 */
	private void desmarcarSeleccao() {
		int[] selected = presencasTable.getSelectedRows();
		if(selected != null && selected.length > 0) {
			int [] formandosIDs = new int[selected.length];
			for(int i = 0; i < selected.length; i++) {
				formandosIDs[i] = ((ColumnizedObjectArray) presencasModel.getRowAt(selected[i])).getID();
			}
			cursosProvider.removerPresencas(formandosIDs, curso.getId());
			refresh();
		}
	}
	/**
	 * Collects every model row's ID and removes attendance for all of them in one provider call.
	 */
	private void desmarcarTodos() {
		List<ColumnizedObjectArray> allRows = presencasModel.getValues();
		if(allRows != null && allRows.size() > 0) {
			int [] formandosIDs = new int[allRows.size()];
			for(int i = 0; i < allRows.size(); i++) {
				formandosIDs[i] = ((ColumnizedObjectArray) presencasModel.getRowAt(i)).getID();
			}
			cursosProvider.removerPresencas(formandosIDs, curso.getId());
			refresh();
		}
	}
	/**
	 * Same payment check as marcarSeleccao, but it runs over every model row instead of the
	 * selection.
	 */
	private void marcarTodos() {
		List<ColumnizedObjectArray> allRows = presencasModel.getValues();
		if(allRows != null && allRows.size() > 0) {
			int [] formandosIDs = new int[allRows.size()];
			boolean naoPago = false;
			for(int i = 0; i < allRows.size(); i++) {
				formandosIDs[i] = ((ColumnizedObjectArray) presencasModel.getRowAt(i)).getID();
				if("Não".equals(((ColumnizedObjectArray) presencasModel.getRowAt(i)).getValue(2))) {
					naoPago = true;
				}
			}
			if(!naoPago || confirmaNaoPago()) {
				cursosProvider.marcarPresencas(formandosIDs, curso.getId());
			}
			refresh();
		}
	}
	private boolean confirmaNaoPago() {
		// showConfirmDialog returns 0 only for Yes. Choosing No or closing the dialog gives a
		// non-zero value, so the method returns false.
		return 0 == JOptionPane.showConfirmDialog(this, "Pelo menos um dos formandos marcados como presente ainda não efectuou o pagamento.\n" +
				"Tem a certeza que deseja marcar o(s) formando(s) como presente(s)?", "Aviso", JOptionPane.YES_NO_OPTION);
	}
	/**
	 * The table sits in the wide left column and the buttons in the narrow right column. The FILL
	 * third row lets a spacer push the print button to the bottom.
	 */
	private void setupLayout() {
		setupMarcarDesmarcarPanelLayout();
		double[] cols = {TableLayout.FILL, TableLayout.MINIMUM};
		double[] rows = {TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.FILL, TableLayout.MINIMUM};
		TableLayout layout = new TableLayout(cols, rows);
		setLayout(layout);
	}
	/**
	 * Each button group gets its own one-column, two-row grid, with the selection button on top
	 * and the all-rows button below.
	 */
	private void setupMarcarDesmarcarPanelLayout() {
		double[] cols = {TableLayout.MINIMUM};
		double[] rows = {TableLayout.MINIMUM, TableLayout.MINIMUM};
		TableLayout layout = new TableLayout(cols, rows);
		marcarPanel.setLayout(layout);
		cols = new double[] {TableLayout.MINIMUM};
		rows = new double[] {TableLayout.MINIMUM, TableLayout.MINIMUM};
		layout = new TableLayout(cols, rows);
		desmarcarPanel.setLayout(layout);
	}
	private void placeComponents() {
		placeMarcarComponents();
		add(marcarPanel, new TableLayoutConstraints(1, 0));
		add(desmarcarPanel, new TableLayoutConstraints(1, 1));
		// An empty panel occupies the FILL row so the print button sits at the bottom edge.
		add(new JPanel(), new TableLayoutConstraints(1, 2));
		add(buttonImprimir, new TableLayoutConstraints(1, 3));
		// Spans column 0 from row 0 to row 3, filling the full height beside the buttons.
		add(presencasScrollPane, new TableLayoutConstraints(0, 0, 0, 3));
	}
	private void placeMarcarComponents() {
		marcarPanel.add(buttonMarcarSeleccao, new TableLayoutConstraints(0, 0));
		marcarPanel.add(buttonMarcarTodos, new TableLayoutConstraints(0, 1));
		desmarcarPanel.add(buttonDesmarcarSeleccao, new TableLayoutConstraints(0, 0));
		desmarcarPanel.add(buttonDesmarcarTodos, new TableLayoutConstraints(0, 1));
		
	}
	private void startupComponents() {
		// Keeps the look-and-feel's vertical insets but cuts the horizontal ones to a third using
		// integer division, taking the values from one button and applying them to all five. For
		// example, a left inset of 14 becomes 4.
		int top = buttonMarcarSeleccao.getInsets().top;
		int left = buttonMarcarSeleccao.getInsets().left / 3;
		int bottom = buttonMarcarSeleccao.getInsets().bottom;
		int right = buttonMarcarSeleccao.getInsets().right / 3;
		buttonMarcarSeleccao.setMargin(new Insets(top, left, bottom, right));
		buttonDesmarcarTodos.setMargin(new Insets(top, left, bottom, right));
		buttonDesmarcarSeleccao.setMargin(new Insets(top, left, bottom, right));
		buttonMarcarTodos.setMargin(new Insets(top, left, bottom, right));
		buttonImprimir.setMargin(new Insets(top, left, bottom, right));
		// All buttons start disabled: refresh enables the print and all-rows buttons, and the
		// selection listener enables the selection buttons.
		buttonMarcarSeleccao.setEnabled(false);
		buttonDesmarcarTodos.setEnabled(false);
		buttonDesmarcarSeleccao.setEnabled(false);
		buttonMarcarTodos.setEnabled(false);
		buttonImprimir.setEnabled(false);
		presencasScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		presencasScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		marcarPanel.setBorder(BorderFactory.createTitledBorder("Presente"));
		desmarcarPanel.setBorder(BorderFactory.createTitledBorder("Ausente"));
		// With AUTO_RESIZE_NEXT_COLUMN, dragging a column edge resizes only the neighbouring
		// column. The name and present columns get preferred widths of 200 and 75, and the paid
		// column keeps its default width.
		presencasTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		presencasTable.getColumnModel().getColumn(0).setPreferredWidth(200);
		presencasTable.getColumnModel().getColumn(1).setPreferredWidth(75);
	}
	public void setCurso(CurCursosData curso) {
		this.curso = curso;
		refresh();
	}
	private void refresh() {
		// The provider receives the course even when it is null. The buttons are enabled only when
		// there is a course and at least one row; the selection buttons are left to the selection
		// listener.
		List<ColumnizedObjectArray> presencas = cursosProvider.getPresencasForCurso(curso);
		presencasModel.setValues(presencas);
		boolean enable = curso != null && presencas != null && !presencas.isEmpty();
		buttonImprimir.setEnabled(enable);
		buttonDesmarcarTodos.setEnabled(enable);
		buttonMarcarTodos.setEnabled(enable);
	}
}
