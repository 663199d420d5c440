/*
 * Swing panel that lists all formandos by name and, for the selected one, shows their details and
 * a table of their courses with date and attendance, with buttons to add, edit and remove
 * formandos. Selecting a row reloads that formando through the courses data provider and updates
 * both right-hand views. Edit and remove are enabled only while a row is selected. Every add, edit
 * or delete goes through the data object's save or delete and then rebuilds the whole list. The
 * list stays empty until refresh() is first called.
 */
package com.renratra.module.cursos.formandos;

import com.renratra.genericpeople.PessoaInterface;
import com.renratra.genericpeople.PessoasProviderFactory;
import com.renratra.module.cursos.CursosDataProvider;
import com.renratra.module.cursos.CursosGeneralPanel;
import com.renratra.module.cursos.data.CurFormandosData;
import com.renratra.swing.table.EvoTable;
import com.renratra.swing.table.EvoTableAdapter;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.ColumnizedObjectArray;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.ui.search.SearchDialog;
import com.renratra.utils.ui.search.SearchExecuter;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Cursor;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class FormandosPanel extends CursosGeneralPanel {

	private static final long serialVersionUID = 1L;
	private final JLabel labelTodos = new JLabel("Todos");
	private final JLabel labelSelectionado = new JLabel("Seleccionado");
	private final JButton buttonNovo = new JButton("Adicionar");
	private final JButton buttonAlterar = new JButton("Alterar");
	private final JButton buttonRemover = new JButton("Remover");
	private final FormandoDataPanel dataPanel;
	/**
	 * Single-column name table; each row also carries the record's ID, which selection and removal
	 * use to fetch the formando again. selectFormando catches its own exceptions, so the default
	 * cursor comes back even when loading fails.
	 */
	private final EvoTable<ColumnizedObjectArray> tableFormandos =
		new EvoTable<ColumnizedObjectArray>(
				new VectorTableModel<ColumnizedObjectArray>( new String[] { "Nome" } ),
				new EvoTableAdapter<ColumnizedObjectArray>() {
					@Override
					public void singleSelectionChanged(ColumnizedObjectArray row) {
						setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
						selectFormando( row );
						setCursor( Cursor.getDefaultCursor() );
					}
		}, true, true );
	
	private final CursosDataProvider cursosProvider;
	/**
	 * Course history of the selected formando, replaced wholesale on every selection change.
	 */
	private final VectorTableModel<ColumnizedObjectArray> cursosModel =
		new VectorTableModel<ColumnizedObjectArray>( new String[] { "Data", "Cursos", "Presente" } );
	private final BaseTable cursosTable = new BaseTable( cursosModel );
	private final JScrollPane cursosScroll = new JScrollPane( cursosTable );
	/**
	 * Built lazily on the first add and kept, so later adds only make it visible again.
	 */
	private SearchDialog	search =null;


	/**
	 * The layout must be installed before placeComponents adds children with
	 * TableLayoutConstraints, and dataPanel must exist before it is placed.
	 */
	public FormandosPanel() throws Exception {
		this.cursosProvider = CursosDataProvider.getProvider();
		dataPanel = new FormandoDataPanel( null, null );
		setupLayout();
		startupComponents();
		placeComponents();
		setupListeners();
	}

	
	
	private void setupLayout() {
		// In TableLayout, -3 is MINIMUM and -1 is FILL. Three minimum-width columns hold the list
		// and buttons, and the fourth takes the rest. The third row fills the remaining height and
		// holds the tables.
		double[] cols = { -3., -3., -3., -1.0 };
		double[] rows = { -3., -3., -1.0, -3. };
		TableLayout layout = new TableLayout( cols, rows );
		setLayout( layout );
	}

	private void startupComponents() {
		
		// Both need a selected formando, so they stay off until selectFormando enables them.
		buttonAlterar.setEnabled( false );
		buttonRemover.setEnabled( false );
		cursosScroll.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
		cursosScroll.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
		// Fixes the date and attendance columns, so the course name column absorbs any resizing.
		cursosTable.fixColumnWidth( 0 , 100 );
		cursosTable.fixColumnWidth(  2 , 100 );
	
	}
	
	private void setFormando(CurFormandosData formando) {
		cursosModel.setValues( cursosProvider.getAllCursosPresencasForFormando( formando ));
	
	}

	private void placeComponents() {
		// Constraints read (col1, row1, col2, row2). The label and the formando table span columns
		// 0 to 2, and the table also covers rows 1 and 2. The right column stacks the label, the
		// detail panel and the course list.
		add( labelTodos, new TableLayoutConstraints( 0, 0, 2, 0 ) );
		add( labelSelectionado, new TableLayoutConstraints( 3, 0 ) );
		add( tableFormandos, new TableLayoutConstraints( 0, 1, 2, 2 ) );
		add( dataPanel, new TableLayoutConstraints( 3, 1 ) );
		add( cursosScroll, new TableLayoutConstraints( 3, 2 ) );
		add( buttonNovo, new TableLayoutConstraints( 0, 3 ) );
		add( buttonAlterar, new TableLayoutConstraints( 1, 3 ) );
		add( buttonRemover, new TableLayoutConstraints( 2, 3 ) );
	}
	
	private void setupListeners() {
		buttonNovo.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						adicionar();
					}
				} );
		buttonAlterar.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						alterar();
					}
				} );
		buttonRemover.addActionListener( 
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						removerFormando();
					}
				} );
	}

	
	
	/**
	 * A null row, meaning the selection was cleared, passes null to the detail panel and course
	 * table and disables both buttons. If loading throws, the exception is only logged and the
	 * later steps are skipped, so the views may still show the previous formando.
	 */
	private void selectFormando(ColumnizedObjectArray selectedRow) {
		try {
			CurFormandosData formando = null;
			boolean selected = false;
			if ( selectedRow != null ) {
				formando = cursosProvider.getFormandoByID( selectedRow.getID() );
				selected = true;
			}
			dataPanel.setFormando( formando );
	
		setFormando( formando );
			buttonAlterar.setEnabled( selected );
			buttonRemover.setEnabled( selected );
		} catch ( Exception ex ) {
			ErrorLogger.logException( ex );
		}
	}
	
	/**
	 * Two routes lead to a new formando record: creating one in FormandoDialog, or picking an
	 * existing person in the search dialog. Only when a record is saved are listeners notified and
	 * the list reloaded.
	 */
	private void adicionar() {
		this.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );		
		try {
			if ( search == null ) {
				 final SearchExecuter searcher =
					PessoasProviderFactory.getProvider().getFormandosSearcher();
				 // Preset widths for six search columns. If the searcher reports another count, an
				 // all-null array of that length replaces them, so the dialog still gets one entry
				 // per column.
				 Integer[] cols = new Integer[] { new Integer( 80 ), new Integer( 70 ), null, new Integer( 100 ), new Integer( 80 ), new Integer( 100 ) };
				if ( searcher.getColumnNames().length != cols.length ) {
					cols = new Integer[ searcher.getColumnNames().length ];
				}
				search = new SearchDialog(searcher, cols, true, null, false);
			} else {
				search.setVisible( true );
			}
			boolean refresh = false;
			// True opens an empty FormandoDialog. False reads the ID of the chosen row, which is
			// null when nothing was picked.
			if ( search.getIsNew() ) {
				FormandoDialog dialog = new FormandoDialog( null );
				CurFormandosData formando = dialog.getFormando();
				if ( formando != null ) {
					formando.save();
					refresh = true;
				}
			} else {
				Integer id = (Integer)search.getSelected();
				if ( id != null ) {
					PessoaInterface pessoa = PessoasProviderFactory.getProvider().loadPessoa( id );
					
					
					CurFormandosData formando = new CurFormandosData();
					formando.setDados_pessoas_id( pessoa.getId() );
					System.out.println( "PessoaID: " + formando.getDados_pessoas_id() );
					formando.save();
					refresh = true;
				}
			}
			if ( refresh ) {
				// The old and new values differ, so the event is actually delivered to property
				// listeners.
				firePropertyChange( "FORMANDO_CREATED", false, true );
				load();
			}
		} catch ( Exception e ) {
			ErrorLogger.logException( e );
		}
		// This sits outside the try, so the wait cursor is cleared even after a logged failure.
		setCursor( Cursor.getDefaultCursor() );
	}
	
	private void alterar() {
		try {
			// When saving the shown values failed, no dialog is opened.
			CurFormandosData atual = dataPanel.getFormando();
			if ( atual == null ) return;
			FormandoDialog dialog = new FormandoDialog( atual );
			CurFormandosData formando = dialog.getFormando();
			if ( formando != null ) {
				formando.save();
				load();
			}
		} catch ( Exception e ) {
			ErrorLogger.logException( e );
		}
	}
	
	/**
	 * The formando is deleted only when confirmar approves, and the list is reloaded only after a
	 * delete.
	 */
	private void removerFormando() {
		try {
			CurFormandosData formando = getSelectedFormando();
			if ( formando != null ) {
				if ( confirmar( formando.getId(),
						"Tem a certeza que deseja remover o formando seleccionado?\n\"" + cursosProvider.getNomeFormando( formando ) + "\"" ) ) {
					formando.delete();
					load();
				}
			}
		} catch ( Exception e ) {
			ErrorLogger.logException( e );
		}
	}
	
	/**
	 * Returns true only when the provider reports the formando deletable and the user presses OK,
	 * for which showConfirmDialog returns 0. An undeletable formando gets an error message and
	 * false without being asked.
	 */
	private boolean confirmar( Integer formandoID, String mensagem ) throws HeadlessException, Exception {
		boolean result = false;
		if ( cursosProvider.isFormandoDeletable( formandoID ) ) {
			result = 0 == JOptionPane.showConfirmDialog( this, mensagem, "Confirmar", JOptionPane.OK_CANCEL_OPTION );
		} else {
			JOptionPane.showMessageDialog( this,
					"Não é possível remover este formando.\nVerifique se não está inscrito em nenhum curso.",
					"Erro", JOptionPane.ERROR_MESSAGE, null );
		}
		return result;
	}
	
	/**
	 * Re-reads the formando from the provider by the selected row's ID; returns null when no row
	 * is selected.
	 */
	private CurFormandosData getSelectedFormando() throws Exception {
		CurFormandosData result = null;
		ColumnizedObjectArray col = tableFormandos.getSelectedRow();
		if ( col != null ) {
			result = cursosProvider.getFormandoByID( col.getID() );
		}
		return result;
	}
	
	/**
	 * Each provider entry becomes a row of its ID and display value. Every entry is cast to
	 * MappableObject to read that value, so the provider must return that type.
	 */
	private void load() {
		tableFormandos.clearTable();
		List<IDObject> ids = cursosProvider.getAllFormandosIDObjects();
		List<ColumnizedObjectArray> array = new ArrayList<ColumnizedObjectArray>();
		for ( IDObject idObject : ids ) {
			array.add( new ColumnizedObjectArray( new Object[] { idObject.getID(), ((MappableObject)idObject).getValue() }, true ) );
		}
		tableFormandos.setValues( array );
	}
	
	@Override
	public void refresh() {
		load();
	}

}
