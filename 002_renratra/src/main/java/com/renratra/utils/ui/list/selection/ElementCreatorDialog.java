/*
 * A dialog that builds an input form from an ElementConfiguration, with one labelled row per
 * property and an editor chosen by the property's type, plus Ok and Cancel. The names, dataTypes,
 * lengths, mandatory and components arrays are all indexed by property position. createElement
 * clears the fields, shows the dialog and then returns the id saved by the provider, or null.
 * accept collects typed values through getData, checks mandatory fields and hands the array to
 * provider.saveElement. Only a non-null id marks success and closes the dialog.
 */
package com.renratra.utils.ui.list.selection;

import com.renratra.utils.documents.DoubleDocument;
import com.renratra.utils.documents.IntegerDocument;
import com.renratra.utils.documents.MaximumLengthDocument;
import com.renratra.utils.tables.ColumnizedMappable;
import com.renratra.utils.ui.CustomJDialog;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.ui.calendar.JCalendarPanel;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ElementCreatorDialog extends CustomJDialog implements ActionListener {
	private static final long serialVersionUID = 1L;
	protected static final int DEFAULT_COLUMNS = 10; 
	protected static final int MAX_COLUMNS = 50;
	protected static final int MIN_COLUMNS = 1;

	protected final JFrame owner;
	protected final ElementProviderInterface provider;
	protected final ElementConfiguration configuration; 
	protected JComponent [] components;
	protected JButton okButton;
	protected JButton cancelButton;
	protected boolean ok = false;
	protected Integer id;
	

	
	/**
	 * Demo with a four-property "Carro" configuration and a stub provider. Its saveElement returns
	 * null, so Ok never closes the dialog; only Cancel ends the run.
	 */
	public static void main(String [] args) {
		final ElementConfiguration conf = new ElementConfiguration("Carro", new String [] {"Marca", "Modelo", "Ano", "Valor"}, new Class<?>[] {String.class, String.class, Integer.class, Double.class}, new int [] {128, 128, 4, 8}, new boolean [] {true, true, false, false}, new int [] {0, 1}, null, null);
		ElementCreatorDialog dialog = new ElementCreatorDialog (null, new ElementProviderInterface() {
			public Integer saveElement(Object[] data) throws Exception {return null;}
			public boolean canCreate() {return false;}
			public boolean askForDeleteConfirmation() {	return false;}
			public boolean canDelete() {return false;}
			public void deleteElementById(Integer id) {}
			public ElementConfiguration getElementConfiguration() {return conf;}
			public ColumnizedMappable[] getAllElements() throws Exception {return null;}
			public ColumnizedMappable getElementById(Integer id) throws Exception {return null;}
		});
		
		dialog.setVisible(true);
		System.exit(0);
	}

	
	public ElementCreatorDialog(JFrame owner, ElementProviderInterface provider) {
		super(owner, true);
		this.owner = owner;
		this.provider = provider;
		this.configuration = provider.getElementConfiguration(); 
	
		setupComponents();
		
		// The dialog is centred over its owner when there is one, and otherwise centred on its
		// own.
		if (owner != null) {
			this.centerSuper();
		} else {
			this.center();
		}
		this.pack();
	}

	
	private void setupComponents() {
		setTitle("Criar " + configuration.getElementName());
		components = new JComponent [configuration.getNames().length];
		// One row per property plus one for the buttons. For example, four properties give five
		// rows, and the buttons take row 4 across both columns.
		double[] rows = new double[components.length + 1];
		for (int n = 0; n < rows.length; n++)
			rows[n] = TableLayout.PREFERRED;
		TableLayout layout = new TableLayout(new double[] {TableLayout.MINIMUM, TableLayout.PREFERRED}, rows);
		this.setLayout(layout);
		for (int n = 0; n < configuration.getNames().length; n++) {
			this.add(new JLabel(configuration.getNames()[n]), new TableLayoutConstraints(0, n));
			JPanel rightPanel = new JPanel();
			rightPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			this.add(rightPanel, new TableLayoutConstraints(1, n));
			// Reads the lengths and dataTypes arrays at the same index as names, so each must have
			// at least as many entries as names.
			components[n] = createComponent (configuration.getDataTypes()[n], configuration.getLengths()[n]);
			rightPanel.add (components[n]);
		}
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton("Ok");
		okButton.addActionListener(this);
		buttonPanel.add(okButton);
		cancelButton = new JButton("Cancelar"); 
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);
		this.add(buttonPanel, new TableLayoutConstraints(0, rows.length - 1, 1, rows.length - 1));
	}

	
	/**
	 * The displayed width is clamped to 1–50 columns, with a default of 10 for lengths below 1.
	 * For example, 128 → 50, 4 → 4 and 0 → 10. The unclamped length is still passed to the text
	 * documents. Types other than the five handled here yield null.
	 */
	protected JComponent createComponent (Class<?> componentClass, int length) {
		JComponent component = null;
		int columns;
		if (length < 1) {
			columns = DEFAULT_COLUMNS;
		} else if (length > MAX_COLUMNS) {
			columns = MAX_COLUMNS;
		} else {
			columns = length;
		}
		if (componentClass.equals(String.class)) {
			JTextField textComponent = new JTextField ();
			component = textComponent;
			textComponent.setDocument(new MaximumLengthDocument (length));
			textComponent.setColumns(columns);
		} else if (componentClass.equals(Integer.class)) {
			JTextField textComponent = new JTextField ();
			component = textComponent;
			textComponent.setDocument(new IntegerDocument (length, true));
			textComponent.setColumns(columns);
		} else if (componentClass.equals(Double.class)) {
			JTextField textComponent = new JTextField ();
			component = textComponent;
			textComponent.setDocument(new DoubleDocument (length, true));
			textComponent.setColumns(columns);
		} else if (componentClass.equals(Boolean.class)) {
			JCheckBox checkBoxComponent = new JCheckBox ();
			component = checkBoxComponent;
		} else if (componentClass.equals(Date.class)) {
			JCalendarPanel dateComponent = new JCalendarPanel (owner);
			component = dateComponent;
		}
		return component;
	}

	
	/**
	 * ok is reset before showing, and it is read after setVisible returns, so the result depends
	 * on the dialog blocking until it is closed.
	 */
	public Integer createElement() {
		this.clear();
		this.ok = false;
		this.setVisible(true);
		if (ok) {
			return this.id;
		} else {
			return null;
		}
	}
	
	
	protected void accept () {
		Object [] data = this.getData();
		Vector<String> names = new Vector<String> ();
		for (int n  = 0; n < data.length; n++) {
			// A field counts as missing when it is null or an empty trimmed string. A Boolean
			// field is never missing, because getData always produces a value for it.
			if (configuration.getMandatory()[n]) {
				if (data[n] == null || (data[n] instanceof String && ((String) data[n]).length() == 0)) {
					names.add(configuration.getNames()[n]);
				}
			}
		}
		if (names.size() > 0) {
			String msg = "Os seguintes" + "Campos são de preenchimento obrigatório e naão estão preenchidos:";
			for (String name : names) {
				msg += "\n" + name;
			}
			JOptionPane.showMessageDialog(this, msg, "Campos obrigatórios", JOptionPane.ERROR_MESSAGE);
			// On validation failure the dialog stays open so the user can fill in the listed
			// fields.
			ok = false;
		} else {
			try {
				// The dialog closes only when the provider returns an id. On a null id or an
				// exception it stays open with ok false.
				id = provider.saveElement (data);
				if (id != null) {
					ok = true;
					this.close();
				}
			} catch (Exception ex) {
				DialogException.showExceptionMessage(ex, "Erro a criar elemento", true);
			}
		}
	}

	
	protected void cancel() {
		ok = false;
		this.close();
	}

	
	/**
	 * Converts each editor to the configured type. Text is trimmed, and blank Integer or Double
	 * fields become null, so the mandatory check treats them as missing.
	 */
	protected Object [] getData () {
		Object [] data = new Object [configuration.getNames().length];
		for (int n = 0; n < configuration.getNames().length; n++) {
			Class<?> componentClass = configuration.getDataTypes()[n];
			if (componentClass.equals(String.class)) {
				String str = ((JTextField) components[n]).getText().trim();
				data[n] = str;
			} else if (componentClass.equals(Integer.class)) {
				String str = ((JTextField) components[n]).getText().trim();
				data[n] = str.length() > 0 ? new Integer (str) : null;
			} else if (componentClass.equals(Double.class)) {
				String str = ((JTextField) components[n]).getText().trim();
				data[n] = str.length() > 0 ? new Double (str) : null;
			} else if (componentClass.equals(Boolean.class)) {
				boolean selected = ((JCheckBox) components[n]).isSelected();
				data[n] = new Boolean(selected);
			} else if (componentClass.equals(Date.class)) {
				Date date = ((JCalendarPanel) components[n]).getDate();
				data[n] = date;
			}
		}
		return data;
	}

	
	/**
	 * Uses the same type dispatch as getData, resetting text fields to empty, checkboxes to
	 * unselected and dates through clear.
	 */
	protected void clear () {
		for (int n = 0; n < configuration.getNames().length; n++) {
			Class<?> componentClass = configuration.getDataTypes()[n];
			if (componentClass.equals(String.class) || componentClass.equals(Integer.class) || componentClass.equals(Double.class)) {
				((JTextField) components[n]).setText("");
			} else if (componentClass.equals(Boolean.class)) {
				((JCheckBox) components[n]).setSelected(false);
			} else if (componentClass.equals(Date.class)) {
				((JCalendarPanel) components[n]).clear();
			}
		}
	}
	
	
	public void close() {
		// Hiding and disposing are deferred to the event queue, so they run after the current
		// button handler has finished.
		SwingUtilities.invokeLater(new Runnable () {
			public void run() {
				setVisible(false);
				dispose();
			}
		});
	}

	
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source.equals(okButton)) {
			this.accept();
		} else if (source.equals(cancelButton)) {
			this.cancel();
		}
	}
}
