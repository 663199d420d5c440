/*
 * A Swing form for one course record that registers its input widgets in a ComponentsHashtable
 * under column keys, so ComponentController can copy the record's property values in and collect
 * them back out as a map. fill stores the record and re-applies defaults to empty fields: a date
 * on the first day of next month, "0" for value and enrolment limit, and a placeholder text for
 * the three questionnaire codes. save removes the placeholders before collecting values and puts
 * them back afterwards, so the placeholder text never reaches the record. The panel starts
 * disabled and empty.
 */
package com.renratra.module.cursos;

import com.renratra.module.cursos.data.CurCursosData;
import com.renratra.utils.dataui.ComponentController;
import com.renratra.utils.dataui.ComponentsHashtable;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.documents.DoubleDocument;
import com.renratra.utils.documents.IntegerDocument;
import com.renratra.utils.ui.calendar.JCalendarPanel;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Dimension;
import java.util.Calendar;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CursoDataPanel extends JPanel implements
		ControllableComponent<CurCursosData> {

	private static final long serialVersionUID = 1L;

	/**
	 * Shown in a questionnaire code field that has no code yet; save turns it back into an empty
	 * string before collecting the values.
	 */
	private static final String SEM_CODIGO = "(por gerar)";

	private final JTextField fieldNome = new JTextField("");

	private final JCalendarPanel fieldData = new JCalendarPanel(null);

	private final JTextField fieldValor = new JTextField();

	private final JTextField fieldLimite = new JTextField();

	private final JTextField fieldCodigoQuestionarioAntes = new JTextField();
	private final JTextField fieldCodigoQuestionarioDurante = new JTextField();
	private final JTextField fieldCodigoQuestionarioDepois = new JTextField();

	private final JCheckBox profissionalCheck = new JCheckBox("Profissional");

	private final JCheckBox financiadoCheck = new JCheckBox("Financiado");

	private final ProcurarResponsavelComponent responsavelButton = new ProcurarResponsavelComponent();

	private final JTextField duracaoText = new JTextField();

	private final JTextField livroRegistoText = new JTextField();

	private final JTextField livroNumeroText = new JTextField();

	private final ComponentsHashtable components = new ComponentsHashtable();

	/**
	 * Record currently shown; null means the form is empty, and save then creates a new record.
	 */
	private CurCursosData curso = null;

	public CursoDataPanel() {
		startup();
	}

	/**
	 * Widgets must be configured and registered before setEnabled and fill, because both act only
	 * on the hashtable; fill(null) clears the form and applies the defaults before layout.
	 */
	private void startup() {
		startupComponents();
		setupComponentsHashtable();
		setEnabled(false);
		fill(curso);
		setupLayout();
		placeComponents();
	}

	/**
	 * Keys must match the record's field names, because fill and save pair values with widgets by
	 * these keys.
	 */
	private void setupComponentsHashtable() {
		components.putComponent("nome", fieldNome);
		components.putComponent("data", (ControllableComponent) fieldData);
		components.putComponent("valor", fieldValor);
		components.putComponent("limite_inscricoes", fieldLimite);
		components.putComponent("codigo_questionario_antes", fieldCodigoQuestionarioAntes);
		components.putComponent("codigo_questionario_durante", fieldCodigoQuestionarioDurante);
		components.putComponent("codigo_questionario_depois", fieldCodigoQuestionarioDepois);
		components.putComponent("profissional", profissionalCheck, true);
		components.putComponent("financiado", financiadoCheck, true);
		components.putComponent("responsavel_id", (ControllableComponent) responsavelButton);
		components.putComponent("duracao", duracaoText);
		components.putComponent("livro_registo", livroRegistoText);
		components.putComponent("livro_numero", livroNumeroText);
	}

	private void startupComponents() {
		fieldNome.setPreferredSize(new Dimension(200, 0));
		fieldValor.setDocument(new DoubleDocument(8, false));
		fieldLimite.setDocument(new IntegerDocument(5, false));
		
		// The code fields are read-only here and only display values loaded from the record.
		fieldCodigoQuestionarioAntes.setEditable(false);
		fieldCodigoQuestionarioDurante.setEditable(false);
		fieldCodigoQuestionarioDepois.setEditable(false);

		profissionalCheck.setEnabled(false);
		financiadoCheck.setEnabled(false);
	}

	/**
	 * Clears every registered widget when there is no record, otherwise copies the record's values
	 * in, then fills in defaults for anything still empty.
	 */
	private void setupComponents() {
		if (curso == null) {
			ComponentController.clearAll(components);
		} else {
			ComponentController.fill(
					curso.getPropertiesValues(curso.getFieldNames()), components);
		}
		// This also runs when a loaded record has no date. Example: on 31 January, adding a month
		// gives 28 or 29 February, and setting day 1 gives 1 February.
		if (fieldData.getDate() == null) {
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MONTH, 1);
			cal.set(Calendar.DAY_OF_MONTH, 1);
			fieldData.setDate(cal.getTime());
		}
		if (fieldValor.getText().isEmpty()) {
			fieldValor.setText("0");
		}
		if (fieldLimite.getText().isEmpty()) {
			fieldLimite.setText("0");
		}
		if (fieldCodigoQuestionarioAntes.getText().isEmpty()) {
			fieldCodigoQuestionarioAntes.setText(SEM_CODIGO);
		}
		if (fieldCodigoQuestionarioDurante.getText().isEmpty()) {
			fieldCodigoQuestionarioDurante.setText(SEM_CODIGO);
		}
		if (fieldCodigoQuestionarioDepois.getText().isEmpty()) {
			fieldCodigoQuestionarioDepois.setText(SEM_CODIGO);
		}
	}

	/**
	 * Five columns, the last one filling the remaining width, and 19 rows: 18 sized to their
	 * minimum and a final filler row that takes the spare height. Rows 4 to 7 hold no component.
	 */
	private void setupLayout() {
		final double[] cols = { TableLayout.PREFERRED, TableLayout.PREFERRED,
				TableLayout.PREFERRED, TableLayout.PREFERRED,
				TableLayout.FILL };
		final double[] rows = { 
				TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.MINIMUM,
				TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.MINIMUM,
				TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.MINIMUM, 
				TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.MINIMUM,
				TableLayout.MINIMUM, TableLayout.MINIMUM,
				TableLayout.FILL };
		final TableLayout layout = new TableLayout(cols, rows);
		layout.setHGap(5);
		setLayout(layout);
	}

	private void placeComponents() {

		// Constraints are (col1, row1, col2, row2): the label spans columns 0 to 3 and the name
		// field spans all five columns.
		add(new JLabel("Nome"), new TableLayoutConstraints(0, 0, 3, 0));
		add(fieldNome, new TableLayoutConstraints(0, 1, 4, 1));

		add(new JLabel("Data"), new TableLayoutConstraints(0, 2, 3, 2));
		add(fieldData, new TableLayoutConstraints(0, 3, 2, 3));

		add(new JLabel("Valor (€)"), new TableLayoutConstraints(0, 8, 1, 8));
		add(fieldValor, new TableLayoutConstraints(0, 9, 1, 9));
		
		// A hidden widget stays registered in the hashtable, so save still collects its value,
		// which is the "0" default.
		if (Config.showCursoLimiteInscricoes) {
			add(new JLabel("Limite de inscrições"), new TableLayoutConstraints(2, 8, 3, 8));
			add(fieldLimite, new TableLayoutConstraints(2, 9, 3, 9));
		}
		
		if (Config.showCursoProfissional) {
			add(profissionalCheck, new TableLayoutConstraints(0, 10, 3, 10));
		}
		if (Config.showCursoFinanciado) {
			add(financiadoCheck, new TableLayoutConstraints(0, 11, 3, 11));
		}

		add(new JLabel("Código do 1º questionário"), new TableLayoutConstraints(0, 12, 3, 12));
		add(fieldCodigoQuestionarioAntes, new TableLayoutConstraints(0, 13, 3, 13));
		add(new JLabel("Código do 2º questionário"), new TableLayoutConstraints(0, 14, 3, 14));
		add(fieldCodigoQuestionarioDurante, new TableLayoutConstraints(0, 15, 3, 15));
		add(new JLabel("Código do 3º questionário"), new TableLayoutConstraints(0, 16, 3, 16));
		add(fieldCodigoQuestionarioDepois, new TableLayoutConstraints(0, 17, 3, 17));

		// Column 4 holds a second set of fields, aligned with the label and field rows on the
		// left.
		add(new JLabel("Responsável"), new TableLayoutConstraints(4, 2));
		add(responsavelButton, new TableLayoutConstraints(4, 3));

		add(new JLabel("Duração"), new TableLayoutConstraints(4, 8));
		add(duracaoText, new TableLayoutConstraints(4, 9));

		add(new JLabel("Livro de registo"), new TableLayoutConstraints(4, 12));
		add(livroRegistoText, new TableLayoutConstraints(4, 13));

		add(new JLabel("Número"), new TableLayoutConstraints(4, 14));
		add(livroNumeroText, new TableLayoutConstraints(4, 15));
	}

	private void refresh() {
		setupComponents();
	}

	/**
	 * Affects only the widgets registered in the hashtable; the panel's own enabled state is
	 * unchanged because super is not called.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		components.setEnabled(enabled);
	}

	@Override
	public void fill(CurCursosData curso) {
		this.curso = curso;
		refresh();
	}

	/**
	 * Reuses the loaded record, or creates one on the first save, and returns that same instance,
	 * so later saves write into it again.
	 */
	@Override
	public CurCursosData save() {
		if (curso == null) {
			curso = new CurCursosData();
		}
		final JTextField[] codigos = { fieldCodigoQuestionarioAntes,
				fieldCodigoQuestionarioDurante, fieldCodigoQuestionarioDepois };
		// Empties any code field that shows only the placeholder, so the placeholder is not saved
		// as a code.
		for (JTextField codigo : codigos) {
			mostrarSemCodigo(codigo, false);
		}
		curso.setHashData(ComponentController.save(components));
		// Puts the placeholder back into fields that are empty after the save, so the display
		// stays as it was.
		for (JTextField codigo : codigos) {
			mostrarSemCodigo(codigo, true);
		}
		return curso;
	}

	/**
	 * With mostrar false, a field is cleared only if its text equals the placeholder exactly; with
	 * mostrar true, only an empty field gets the placeholder. A real code such as "Q12" is never
	 * changed.
	 */
	private void mostrarSemCodigo(JTextField field, boolean mostrar) {
		if (mostrar ? field.getText().isEmpty() : SEM_CODIGO.equals(field.getText())) {
			field.setText(mostrar ? SEM_CODIGO : "");
		}
	}

	/**
	 * Unlike fill(null), this applies no defaults, so the date, value, limit and code fields are
	 * left empty.
	 */
	public void clear() {
		curso = null;
		ComponentController.clearAll(components);
	}
}
