/*
 * Swing window for editing a properties file as a two-column table. Choosing a file strips its
 * extension and gives the shared PropertyHandler the folder, the base name and the format picked
 * in the combo. It then loads the entries into rows, and saving rebuilds a Properties object from
 * the rows and writes it through the same handler. Cancel clears the file, the rows and the
 * comment. The handler keeps its settings between calls: a comment set for one save stays for
 * later saves until a load resets it to the default.
 */
package com.renratra.utils.properties;

import com.renratra.swing.initializer.EvoSoberPlafInitializer;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.ObjectProducer;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.ui.window.CustomJFrame;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

public class PropertyEditor extends CustomJFrame implements ActionListener
{
	private static final long serialVersionUID = 1L;
	protected JButton fileButton;
	protected JComboBox formatCombo;
	protected JTextField commentText;
	protected BaseTable table;
	protected VectorTableModel<PropertyColumnizedForUpdate> model;
	protected JButton okButton;
	protected JButton cancelButton;
	protected File file;
	protected final PropertyHandler handler = new PropertyHandler();
	/**
	 * Controls only rows loaded from a file; blank rows added by the editor always allow the name
	 * to be edited.
	 */
	private boolean editPropertyName = false;
	
	/**
	 * A look-and-feel failure is printed, and the editor still opens.
	 */
	public static void main(String[] args)
	{
		try
		{
		EvoSoberPlafInitializer plaf = new EvoSoberPlafInitializer();
		plaf.doInit();
		}catch(Exception e){e.printStackTrace(System.out);}
		(new PropertyEditor()).setVisible(true);
	}

	public PropertyEditor()
	{
		setupComponents();
	}
	
	public PropertyEditor(boolean editPropertyName) 
	{
		this.editPropertyName = editPropertyName;
		setupComponents();
	}

	private void setupComponents()
	{
		setTitle("Edit Properties");
		setSize(600, 500);
		fileButton = new JButton("Choose file...");
		fileButton.addActionListener(this);
		JLabel formatLabel = new JLabel("Format");
		formatCombo = new JComboBox();
		// The combo IDs equal PropertyHandler's format codes (1 plain, 0 XML), so the selected ID
		// goes straight to setFormat; plain is added first and so starts selected.
		formatCombo.addItem(new MappableObject(1, "Plain"));
		formatCombo.addItem(new MappableObject(0, "XML"));
		JLabel commentLabel = new JLabel("Comment");
		commentText = new JTextField();
		// Rows the model creates through this producer start blank, with both columns editable.
		model = new VectorTableModel<PropertyColumnizedForUpdate>(new String[]{"property", "value"}, null, true,
			new ObjectProducer<PropertyColumnizedForUpdate>()
			{
				public PropertyColumnizedForUpdate getNewObject()
				{
					return new PropertyColumnizedForUpdate("", "",true);
				}
			}
		);
		table = new BaseTable(model);
		model.setEditable(true);
		model.setChangeable(true);
		
		JScrollPane scp = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		okButton = new JButton("Gravar");
		okButton.addActionListener(this);
		cancelButton = new JButton("Cancelar");
		cancelButton.addActionListener(this);
		// Each setConstraints call copies the current constraints, so later changes to the shared
		// object affect only components set after them.
		GridBagLayout gridbag = new GridBagLayout();
		getContentPane().setLayout(gridbag);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(1, 1, 1, 1);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weighty = 0;
		constraints.weightx = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;		
		// Labels take one cell with no spare width, while the file button, combo and text field
		// each end their grid row and take the spare width.
		gridbag.setConstraints(formatLabel, constraints);
		gridbag.setConstraints(commentLabel, constraints);
		constraints.weightx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(fileButton, constraints);
		gridbag.setConstraints(formatCombo, constraints);
		gridbag.setConstraints(commentText, constraints);
		constraints.weighty = 0;
		constraints.weightx = 0.5;
		// The two buttons split the width equally and, with gridheight REMAINDER, sit in the last
		// row.
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.gridwidth = 1;		
		gridbag.setConstraints(cancelButton, constraints);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(okButton, constraints);
		// Only the table stretches vertically, filling both directions.
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weighty = 1;
		constraints.weightx = 1;
		constraints.gridheight = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(scp, constraints);
		
		// Add order sets the rows: file button, format label and combo, comment label and field,
		// table, then Cancel and Gravar.
		getContentPane().add(fileButton);
		getContentPane().add(formatLabel);
		getContentPane().add(formatCombo);
		getContentPane().add(commentLabel);
		getContentPane().add(commentText);
		getContentPane().add(scp);
		getContentPane().add(cancelButton);
		getContentPane().add(okButton);
		addWindowListener(new WindowAdapter()
		{
			// Closing the window ends the whole JVM, not just this frame.
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});
	}
	
	private void chooseFile()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileHidingEnabled(false);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setMultiSelectionEnabled(false);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setDialogTitle("Ficheiro ...");
		
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			file = chooser.getSelectedFile();
			fileButton.setText(file.toString());
		}
		// If the dialog is dismissed, a previously chosen file is loaded again, replacing the
		// current rows and any unsaved edits.
		if (file != null && file.exists())
		{
			// The format comes from the combo, not from the file's extension; choosing
			// app.properties while XML is selected reads app.xml from the same folder.
			int format = ((IDObject)formatCombo.getSelectedItem()).getID();
			String path = file.getParent();
			String fileName = file.getName();
			// strip the extension; the handler appends it from the chosen format
			String[] split = fileName.split("[.]");
			// For example, "my.app.properties" splits into [my, app, properties], and the loop
			// joins all but the last part with dots, giving "my.app"; a name with no dot gives an
			// empty base name.
			fileName = "";
			for (int n = 0; n < split.length - 1; n++)
			{
				fileName += split[n] + (n < split.length - 2 ? "." : "");
			}
			handler.setFormat(format);
			handler.setPath(path);
			handler.setName(fileName);
			// load resets the handler's comment to its default, and a file missing under the
			// rebuilt name gives an empty table.
			Properties props = handler.load();
			Enumeration propNames = props.propertyNames();
			List<PropertyColumnizedForUpdate> values = new LinkedList<PropertyColumnizedForUpdate>();
			while (propNames.hasMoreElements())
			{
				String propName = (String)propNames.nextElement();
				values.add(new PropertyColumnizedForUpdate(propName, props.getProperty(propName),
					editPropertyName));
			}
			// All rows are replaced, then one blank editable row is appended at the end for new
			// entries.
			model.setValues(values);
			model.insertRowAt(new PropertyColumnizedForUpdate("", "", true), model.getRowCount());
		}
	}
	
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source.equals(fileButton)) chooseFile();
		else if (source.equals(okButton)) save();
		else if (source.equals(cancelButton)) cancel();
	}
	
	protected void save()
	{
		// Ends any cell edit in progress, so its typed text reaches the model before the rows are
		// read.
		table.editingStopped(new ChangeEvent(this));
		if (file == null)
		{
			JOptionPane.showMessageDialog(this, "Must choose file", "No file", JOptionPane.ERROR_MESSAGE);
			return;
		}
		String comment = commentText.getText();
		int format = ((IDObject)formatCombo.getSelectedItem()).getID();
		String path = file.getParent();
		String fileName = file.getName();
		// The extension is stripped only for an existing file; a new name is kept whole, so typing
		// "new.properties" with Plain selected writes "new.properties.properties".
		if (file.exists())
		{
			String[] split = fileName.split("[.]");
			fileName = "";
			for (int n = 0; n < split.length - 1; n++)
			{
				fileName += split[n] + (n < split.length - 2 ? "." : "");
			}
		}
		// A blank comment field keeps the handler's current comment, which is the default after a
		// load.
		if (comment.trim().length() > 0)
			handler.setComment(comment);
		handler.setFormat(format);
		handler.setPath(path);
		handler.setName(fileName);
		Properties props = new Properties();
		PropertyColumnizedForUpdate row;
		for (int n = 0; n < table.getRowCount(); n++)
		{
			row = model.getRowAt(n);
			String propName = row.getProperty();
			String propValue = row.getValue();
			// A row with a blank name or a null value, such as the trailing empty row, is
			// left out.
			if (propName != null && propName.trim().length() > 0 && propValue != null)
				props.setProperty(propName, propValue);
		}
		try
		{
			// The handler may create the folder and overwrites the target file; any failure is
			// shown in a dialog rather than thrown on.
			handler.save(props);
		}
		catch(Exception ex)
		{
			DialogException.showExceptionMessage(ex, "Erro a gravar", true);
		}
	}
	
	/**
	 * Resets the window to its starting state with one blank row and touches neither the handler
	 * nor the disk.
	 */
	protected void cancel()
	{
		file = null;
		fileButton.setText("Choose file...");
		model.clearAll();
		model.insertRowAt(new PropertyColumnizedForUpdate("", "", true), 0);
		commentText.setText("");
	}
}
