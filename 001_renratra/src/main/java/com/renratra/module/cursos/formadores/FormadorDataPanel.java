/*
 * A panel for editing a formador: three text fields bound by property name through COMPONENTS,
 * plus an embedded PessoaDataPanel for the person's data. fill copies a record's values into the
 * fields and loads the linked pessoa through CursosDataProvider. save stores the pessoa first,
 * then copies the field values into the record (creating one if needed) and links it to the
 * pessoa's id. The panel starts disabled, so its owner must call setEnabled(true) before the user
 * can edit.
 */
package com.renratra.module.cursos.formadores;

import com.renratra.genericpeople.PessoaInterface;
import com.renratra.module.cursos.Config;
import com.renratra.module.cursos.CursosDataProvider;
import com.renratra.module.cursos.data.CurFormadoresData;
import com.renratra.module.cursos.pessoa.PessoaDataPanel;
import com.renratra.utils.dataui.ComponentController;
import com.renratra.utils.dataui.ComponentsHashtable;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.error.ErrorLogger;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FormadorDataPanel extends JPanel implements ControllableComponent<CurFormadoresData> {
	
	private static final long serialVersionUID = 1L;

	private final JTextField nomeProfissionalText = new JTextField();
	private final JTextField capTshstText = new JTextField();
	private final JTextField habilitacaoText = new JTextField();
	private final JTextField capText = new JTextField();
	private final PessoaDataPanel pessoaPanel;
	
	/**
	 * Maps property names to fields. fill, save, clear and setEnabled act only on fields
	 * registered here, so capTshstText is never touched by them.
	 */
	private final ComponentsHashtable COMPONENTS = new ComponentsHashtable();
	
	private CurFormadoresData formador = null;
	
	
	public FormadorDataPanel() throws Exception {
		this(null);
	}
	
	
	public FormadorDataPanel(CurFormadoresData formador) throws Exception {
		pessoaPanel = new PessoaDataPanel(null, null);
		this.formador = formador;
		startup();
	}
	
	private void startup() throws Exception {
		startupComponents();
		registerComponents();
		// With a null formador this clears the fields instead of filling them.
		fill(formador);
		setupLayout(2,5);
		placeComponents();
		setEnabled(false);
	}
	

	private void registerComponents() {
		COMPONENTS.putComponent("nome_profissional", nomeProfissionalText);
		COMPONENTS.putComponent("cap", capText);
		COMPONENTS.putComponent("habilitacao", habilitacaoText);
		// !!! falta integrar CAP TSHST	
	}


	private void startupComponents() {
	}


	/**
	 * All columns are FILL, so the two columns share the width equally. With 5 rows, rows 0 to 3
	 * take their minimum height and row 4, the Habilitação and CAP fields, takes the remaining
	 * height.
	 */
	private void setupLayout(int numCols, int numRows) {
		double[] cols = new double[numCols];
		for (int i = 0; i < cols.length; i++) cols[i] = TableLayout.FILL;
		
		double[] rows = new double[numRows];
		for (int i = 0; i < rows.length; i++) rows[i] = TableLayout.MINIMUM;
		rows[rows.length - 1] = TableLayout.FILL;

		TableLayout layout = new TableLayout(cols, rows);
		setLayout(layout);
		
	}


	private void placeComponents() {
		add(new JLabel("Nome Profissional"),  new TableLayoutConstraints(0, 0));
		add(nomeProfissionalText,  new TableLayoutConstraints(0, 1));
		// When the flag is off, column 1 of the first two rows stays empty but still takes half
		// the width, because every column is FILL.
		if(Config.showFormadorCAPTSHST) {
			add(new JLabel("CAP TSHST/THST"),  new TableLayoutConstraints(1, 0));
			add(capTshstText,  new TableLayoutConstraints(1, 1));
		}
		add(pessoaPanel, new TableLayoutConstraints(0, 2, 1, 2));
		add(new JLabel("Habilitação"),  new TableLayoutConstraints(0, 3));
		add(habilitacaoText,  new TableLayoutConstraints(0, 4));
		add(new JLabel("CAP"),  new TableLayoutConstraints(1, 3));
		add(capText,  new TableLayoutConstraints(1, 4));

	}


	@Override
	public void fill(CurFormadoresData formador) {
		this.formador = formador;
		if (formador != null) {
			// Asks the record only for the registered property names, so the values line up with
			// COMPONENTS.
			ComponentController.fill(formador.getPropertiesValues(COMPONENTS.getPropertyNames()), COMPONENTS);
			try {
				// If loading the pessoa fails, the error is logged and the text fields already
				// filled keep their values.
				pessoaPanel.fill(CursosDataProvider.getProvider().getPessoaFromFormador(this.formador));
			} catch (Exception ex) {
				ErrorLogger.logException(ex);
			}
		} else {
			// formador is already null at this point, so a later save creates a new record.
			clear();
		}
	}

	@Override
	public CurFormadoresData save() {
		// The pessoa is saved first because its id becomes dados_pessoas_id. A null pessoa
		// discards the current formador and returns null. An exception is logged, shown to the
		// user and returns null, so nothing half-saved is passed on.
		PessoaInterface pessoa = pessoaPanel.save();
		if (pessoa != null) {
			try {
				pessoa.save();
				pessoa.setDocumentosIdentificacao(pessoaPanel.saveDocumentos());
				// An existing formador from fill is updated in place, so the caller's own object
				// changes too.
				if (formador == null) formador = new CurFormadoresData();
				Map<String, Object> map = ComponentController.save(COMPONENTS);
				formador.setHashData(map);
				formador.setDados_pessoas_id(pessoa.getId());
			} catch (Exception e) {
				ErrorLogger.logException(e);
				JOptionPane.showMessageDialog(this, "Erro ao gravar os dados.", "Erro", JOptionPane.ERROR_MESSAGE);
				return null;
			}
		} else {
			formador = null;
		}
		return formador;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Overrides JPanel.setEnabled without calling super, so only the registered fields and the
		// pessoa panel change state.
		ComponentController.setEnabled(enabled, COMPONENTS);
		pessoaPanel.setEnabled(enabled);
	}
	
	/**
	 * Only the pessoa data is checked; the formador's own fields are not validated.
	 */
	public boolean isFormadorValid() {
		return (pessoaPanel.isPessoaValida());
	}

	public void clear() {
		ComponentController.clearAll(COMPONENTS);
		pessoaPanel.clear();
	}
	
}
