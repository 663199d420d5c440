/*
 * Shows the trainees of one course in a two-column table and sends enrolment changes and
 * certificate output to CursosDataProvider, TemplateProviderFactory and CursosImpressaoLogic.
 * setCurso stores the course and calls refresh, which reloads the rows from the provider and turns
 * Adicionar and the table on only while a course is set. A selection listener switches the buttons
 * in selectionButtons on while at least one row is selected. Each action reads the chosen rows
 * through getSelectedFormandos, and the four enrolment actions reload the table after they change
 * data.
 */
package com.renratra.module.cursos;

import com.renratra.genericpeople.TemplateProviderFactory;
import com.renratra.module.cursos.data.CurCursosData;
import com.renratra.module.cursos.data.CurFormandosData;
import com.renratra.module.cursos.formandos.FormandosChooserDialog;
import com.renratra.module.cursos.impressao.CursosImpressaoLogic;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.fop.FOPFactory;
import com.renratra.utils.tables.ColumnizedObjectArray;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.xml.SimpleXMLElement;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The trainees of a course with their state (Inscrito, Rejeitado, Desistiu): enrol, un-enrol (only
 * without payments), mark withdrawn or rejected, and preview or print the trainee certificate.
 */
public class CursoFormandosTab extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JButton adicionarButton = new JButton("Adicionar");
	private final JButton removerButton = new JButton("Remover");
	private final JButton desistiuButton = new JButton("Desistiu");
	private final JButton rejeitarButton = new JButton("Rejeitar");
	private final JButton visualizarButton = new JButton("Visualizar");
	private final JButton imprimirButton = new JButton("Imprimir");
	/**
	 * Groups the buttons that need a selected row: the constructor disables them together and the
	 * selection listener toggles them together, so a button added here follows the selection with
	 * no other change.
	 */
	private final JButton[] selectionButtons = {removerButton, desistiuButton, rejeitarButton, visualizarButton, imprimirButton};
	/**
	 * Column 0 holds the name, which removeFormandos reads for its warning message.
	 */
	private final VectorTableModel<ColumnizedObjectArray> formandosModel = new VectorTableModel<ColumnizedObjectArray>(new String[]{"Nome", "Estado"});
	private final JTable formandosTable = new JTable(formandosModel);

	private final CursosDataProvider cursosProvider = CursosDataProvider.getProvider();
	/**
	 * Null until setCurso is called; while it is null, refresh keeps Adicionar and the table
	 * disabled.
	 */
	private CurCursosData curso = null;

	public CursoFormandosTab() {
		// Two columns and one row: the table takes the free width and the button column keeps its
		// preferred width.
		setLayout(new TableLayout(new double[]{TableLayout.FILL, TableLayout.PREFERRED}, new double[]{TableLayout.FILL}));
		// Row 0 holds the enrolment buttons and row 1 the certificate buttons; the filling third
		// row keeps both groups at the top.
		JPanel buttons = new JPanel(new TableLayout(new double[]{TableLayout.PREFERRED},
				new double[]{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL}));
		JPanel panel = new JPanel(new GridLayout(0, 1));
		panel.add(adicionarButton);
		panel.add(removerButton);
		// Config flags decide whether Desistiu and Rejeitar are shown, but their listeners are
		// attached and the selection listener toggles them either way.
		if (Config.showCursoFormandoDesistiu) panel.add(desistiuButton);
		if (Config.showCursoFormandoRejeitar) panel.add(rejeitarButton);
		buttons.add(panel, new TableLayoutConstraints(0, 0));
		panel = new JPanel(new GridLayout(0, 1));
		panel.setBorder(BorderFactory.createTitledBorder("Certificado"));
		panel.add(visualizarButton);
		panel.add(imprimirButton);
		buttons.add(panel, new TableLayoutConstraints(0, 1));
		add(new JScrollPane(formandosTable), new TableLayoutConstraints(0, 0));
		add(buttons, new TableLayoutConstraints(1, 0));
		// Every action button starts off: refresh enables Adicionar once a course is set, and a
		// selection enables the others.
		adicionarButton.setEnabled(false);
		for (JButton b : selectionButtons) b.setEnabled(false);
		setupListeners();
	}

	private void setupListeners() {
		adicionarButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addFormandos();
			}
		});
		removerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeFormandos();
			}
		});
		desistiuButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (confirmar("Marcar o(s) formando(s) seleccionado(s) como desistente(s)?")) {
					// Each selected row is sent on its own with its ID and the current course, and
					// the table reloads once after the loop.
					for (ColumnizedObjectArray row : getSelectedFormandos()) cursosProvider.desistirFormandoFromCurso(row.getID(), curso);
					refresh();
				}
			}
		});
		rejeitarButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (confirmar("Rejeitar a inscrição do(s) formando(s) seleccionado(s)?")) {
					for (ColumnizedObjectArray row : getSelectedFormandos()) cursosProvider.rejeitarFormandoFromCurso(row.getID(), curso);
					refresh();
				}
			}
		});
		visualizarButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				visualizarCertificado();
			}
		});
		imprimirButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				imprimirCertificados();
			}
		});
		formandosTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skipping adjusting events updates the buttons once per finished selection change
				// instead of on every drag step.
				if (!e.getValueIsAdjusting()) {
					// One row or many enables all five; with two rows selected, Visualizar is
					// still on, though it previews only the first.
					for (JButton b : selectionButtons) b.setEnabled(formandosTable.getSelectedRowCount() > 0);
				}
			}
		});
	}

	private void addFormandos() {
		// The dialog returns the chosen trainees, and each one is added to the current course in
		// list order.
		List<CurFormandosData> novos = new FormandosChooserDialog(curso).getFormandos();
		for (CurFormandosData novo : novos) cursosProvider.addFormandoToCurso(novo, curso);
		// When nothing is chosen, the list is empty and the reload is skipped.
		if (!novos.isEmpty()) refresh();
	}

	/** Trainees with a payment for the course stay enrolled, and are named in a message. */
	private void removeFormandos() {
		// Cancelling here returns before any row is read, so nothing is removed.
		if (!confirmar("Tem a certeza que deseja remover o(s) formando(s) seleccionado(s)?")) return;
		List<String> comPagamentos = new ArrayList<String>();
		for (ColumnizedObjectArray row : getSelectedFormandos()) {
			// With three rows selected and one of them holding payments, two are removed and the
			// third name goes to the warning.
			if (cursosProvider.canRemoveFormandoFromCurso(curso, row.getID())) {
				cursosProvider.removeFormandoFromCurso(row.getID(), curso);
			} else {
				comPagamentos.add((String) row.getValue(0));
			}
		}
		// The reload comes before the warning, so the table already shows the removals when the
		// message opens.
		refresh();
		if (!comPagamentos.isEmpty()) {
			JOptionPane.showMessageDialog(this, "Não é possível remover formandos com pagamentos efectuados:\n" + String.join("\n", comPagamentos),
					"Remover", JOptionPane.WARNING_MESSAGE);
		}
	}

	private void visualizarCertificado() {
		try {
			// Only the first selected row is passed, through subList(0, 1), with true as the first
			// argument; printing passes false. A null result shows no preview.
			SimpleXMLElement xml = TemplateProviderFactory.getProvider().getXMLForImpressaoFormando(true, curso, getFrame(),
					getSelectedFormandos().subList(0, 1));
			if (xml != null) {
				String xsl = CursosImpressaoLogic.Tipo.TIPO_CERTIFICADO_FORMANDO.getXslFileName();
				// The XSL is read from the class path under the file name that the certificate
				// type gives.
				FOPFactory.createFOPPreviewWindow(xml, getClass().getClassLoader().getResourceAsStream(xsl)).showWindow();
			}
		} catch (Exception e) {
			// Any failure in building or showing the preview goes to ErrorLogger.logException and
			// the method ends.
			ErrorLogger.logException(e);
		}
	}

	/** One certificate per selected trainee; the builder reads only the first row it is given. */
	private void imprimirCertificados() {
		// The wait cursor covers the whole loop, and the finally block restores the default cursor
		// even when a step throws.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// With |= every row is still processed after a success. For example, false, true and
			// false give true, so one success message covers all rows.
			boolean pedido = false;
			for (ColumnizedObjectArray row : getSelectedFormandos()) {
				SimpleXMLElement xml = TemplateProviderFactory.getProvider().getXMLForImpressaoFormando(false, curso, getFrame(),
						Collections.singletonList(row));
				if (xml != null) {
					pedido |= CursosImpressaoLogic.requererPedidoImpressao(getFrame(), curso, xml, CursosImpressaoLogic.Tipo.TIPO_CERTIFICADO_FORMANDO);
				}
			}
			if (pedido) {
				JOptionPane.showMessageDialog(this, "Pedido de impressão efectuado com sucesso (pendente).", "Imprimir certificado",
						JOptionPane.INFORMATION_MESSAGE, null);
			}
		} catch (Exception e) {
			// An exception ends the loop: later rows get no request and the success message is not
			// shown.
			ErrorLogger.logException(e);
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	private EvoFrame getFrame() {
		// Searches the component's parents for the EvoFrame that is passed to the XML builder and
		// the print request.
		return EvoFrame.findParentEvoFrame(this);
	}

	private boolean confirmar(String mensagem) {
		// True only for OK; Cancel or closing the dialog gives false.
		return JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(this, mensagem, "Confirmar", JOptionPane.OK_CANCEL_OPTION);
	}

	private List<ColumnizedObjectArray> getSelectedFormandos() {
		// A new list in the order that getSelectedRows returns; empty when no row is selected.
		List<ColumnizedObjectArray> result = new ArrayList<ColumnizedObjectArray>();
		for (int i : formandosTable.getSelectedRows()) result.add(formandosModel.getRowAt(i));
		return result;
	}

	public void setCurso(CurCursosData curso) {
		// Public entry point; call it whenever the course shown changes, null included, so the
		// rows and the enabled state follow.
		this.curso = curso;
		refresh();
	}

	private void refresh() {
		// Replaces all rows with the provider's list for the current course.
		formandosModel.setValues(cursosProvider.getFormandosForCurso(curso));
		adicionarButton.setEnabled(curso != null);
		formandosTable.setEnabled(curso != null);
	}
}
