/*
 * Shows a modal picker of hospital names from the cursos data provider, narrowed as the user types
 * in the search field, and records the chosen or newly created hospital. The constructor builds
 * the layout, fills the table, wires the listeners and then blocks in setVisible until ok, criar
 * or cancelAndExit hides the window through exit. Afterwards, callers read the outcome through
 * getHospital, which is null after cancelling. The dialog is only hidden, so disposing it is left
 * to the caller.
 */
package com.renratra.module.cursos.hospitais;

import com.renratra.module.cursos.CursosDataProvider;
import com.renratra.module.cursos.data.CurHospitaisData;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.tables.VectorTableModel;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HospitaisDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	
	private final JButton buttonCriar = new JButton("Criar");
	private final JButton buttonOK = new JButton("OK");
	private final JButton buttonCancelar = new JButton("Cancelar");
	private final JTextField textSearch = new JTextField();
	private final VectorTableModel<IDObject> hospitaisModel = new VectorTableModel<IDObject>(new String[]{"Nome"});
	private final JTable hospitaisTable = new JTable(hospitaisModel);
	private final JScrollPane hospitaisScroll = new JScrollPane(hospitaisTable);
	/**
	 * The full, unfiltered list from the provider. filter always rebuilds the table from this
	 * list, not from the rows currently shown.
	 */
	private List<IDObject> hospitais = new ArrayList<IDObject>();
	/**
	 * The result read by getHospital. It stays null until OK or a successful Criar, and cancelling
	 * resets it to null.
	 */
	private CurHospitaisData hospital = null;
	
	public HospitaisDialog() 
	{
		setupLayout();
		setupComponents();
		placeComponents();
		load();
		setupListeners();
		
		pack();
		setLocationRelativeTo(null);
		// Modality must be set before setVisible so that the call blocks until exit hides the
		// dialog. The constructor therefore returns only after the user has finished.
		setModal(true);
		setVisible(true);
	}
	
	private void setupLayout()
	{
		// OK and Criar take their minimum width, and the stretching third column pushes Cancelar
		// to the right edge. The search field and the table span all four columns.
		double[] cols = new double[]{TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.FILL, TableLayout.MINIMUM};
		double[] rows = new double[]{TableLayout.MINIMUM, TableLayout.FILL, TableLayout.MINIMUM};
		TableLayout layout = new TableLayout(cols, rows);
		layout.setHGap(5);
		layout.setVGap(5);
		setLayout(layout);
	}
	
	private void placeComponents()
	{
		add(textSearch, new TableLayoutConstraints(0, 0, 3, 0));
		add(hospitaisScroll, new TableLayoutConstraints(0, 1, 3, 1));
		add(buttonOK, new TableLayoutConstraints(0, 2));
		add(buttonCriar, new TableLayoutConstraints(1, 2));
		add(buttonCancelar, new TableLayoutConstraints(3, 2));
	}
	
	private void setupComponents()
	{
		setTitle("Escolher Hospital");
		hospitaisScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		hospitaisScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		hospitaisTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// OK stays disabled until the selection listener sees a selected row.
		buttonOK.setEnabled(false);
	}
	
	private void load()
	{
		hospitaisModel.clearAll();
		hospitais = CursosDataProvider.getProvider().getAllHospitaisIDObjects();
		hospitaisModel.setValues(hospitais);
	}
	
	private void setupListeners()
	{
		buttonOK.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				ok();
			}
		});
		buttonCriar.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				criar();
			}
		});
		buttonCancelar.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				cancelAndExit();
			}
		});
		// Caret events fire on every edit and also on plain caret moves, so the table is
		// refiltered from the full list each time.
		textSearch.addCaretListener(new CaretListener()
		{
			@Override
			public void caretUpdate(CaretEvent e) 
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				filter();
				setCursor(Cursor.getDefaultCursor());
			}			
		});
		hospitaisTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() 
		{
			@Override
			public void valueChanged(ListSelectionEvent e) 
			{
				// Events sent while a selection is still being adjusted are skipped, so only the
				// settled selection toggles OK.
				if(!e.getValueIsAdjusting())
				{
					int selectedRow = hospitaisTable.getSelectedRow();
					if(selectedRow > -1)
					{
						buttonOK.setEnabled(true);
					}
					else
					{
						buttonOK.setEnabled(false);
					}
				}				
			}
		});
	}
	
	private void filter()
	{
		String input = textSearch.getText().trim();
		if(input.equals(""))
		{
			hospitaisModel.setValues(hospitais);
		}
		else
		{
			hospitaisModel.setValues(getFilteredHospitais(input));
		}
	}
	
	/**
	 * A hospital is kept when every filter word, in upper case, is a prefix of at least one word
	 * of its name. For example, "sao jo" keeps "Hospital Sao Joao": SAO starts SAO and JO starts
	 * JOAO, so matches reaches 2, the filter length. Repeated spaces produce empty words, which
	 * match any name.
	 */
	private List<IDObject> getFilteredHospitais(String filter)
	{
		List<IDObject> result = new ArrayList<IDObject>();
		if((filter != null) && (hospitais != null))
		{
			// Split filter up by words
			String[] FILTER = filter.toUpperCase().split(" ");
			if((FILTER != null) && (FILTER.length > 0))
			{
				// Iterate through hospitals
				for(IDObject hospital:hospitais)
				{
					String hospitalFullName = hospital.toString();
					if(hospitalFullName != null)
					{
						// Split hospital name up by words
						String[] hospitaisNames = hospitalFullName.toUpperCase().split(" ");
						if(hospitaisNames != null && hospitaisNames.length > 0)
						{
							int matches = 0;
							for(String filterWord:FILTER)
							{
								boolean match = false;
								for(String hospitalName:hospitaisNames)
								{
									if(hospitalName != null)
									{
										if(hospitalName.startsWith(filterWord))
										{
											match = true;
											break;
										}
									}
								}
								matches += match?1:0;
							}
							// A count equal to the number of filter words means no word went
							// unmatched. The order of the words does not matter.
							if(matches == FILTER.length)
							{
								result.add(hospital);
							}
						}
					}					
				}
			}
		}
		return result;
	}
	
	private void ok()
	{
		hospital = getSelectedHospital();
		exit();
	}
	
	private void criar()
	{
		String nome = JOptionPane.showInputDialog("Insira o nome do novo hospital");
		// A cancelled or blank name leaves the dialog open with no result. A valid name creates
		// the hospital through the provider and closes the dialog.
		if(nome != null && nome.trim().length()>0)
		{
			hospital = CursosDataProvider.getProvider().createEntidade(nome);
			exit();
		}
		else
		{
			hospital = null;
		}
	}
	
	private void cancelAndExit()
	{
		hospital = null;
		exit();
	}
	
	private CurHospitaisData getSelectedHospital()
	{
		CurHospitaisData result = null;
		int row = hospitaisTable.getSelectedRow();
		if(row > -1)
		{
			// The view row is used directly as a model index, which holds because no sorter is
			// installed. The full record is fetched fresh by the row's ID.
			result = CursosDataProvider.getProvider().getHospitalByID(hospitaisModel.getRowAt(row).getID());
		}
		return result;
	}
	
	private void exit()
	{
		// This only hides the window, which releases the blocked constructor. It does not dispose
		// the dialog.
		setVisible(false);
	}
	
	public CurHospitaisData getHospital() 
	{
		return hospital;
	}

}
