/*
 * Shows a provider's data in a table turned sideways, so each provider row becomes a table column,
 * with an optional frozen row-header table, a details box for the selected cell and Recarregar,
 * Imprimir and Fechar buttons. Construction builds only an empty model; reload fetches fresh data,
 * rebuilds headers and model through initTable, then loads the transposed values. The selection
 * listener, reload and print all read the same provider, and print copies what the table currently
 * shows along with the row headers.
 */
package com.renratra.utils.ui.history;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.arrays.Virtual2DArrayTransposed;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.BaseTableCellRenderer;
import com.renratra.utils.tables.ColumnizedObjectArray;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.tables.Virtual2DTableModel;
import com.renratra.utils.tables.print.TablePrinter;
import com.renratra.utils.ui.DialogException;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HistoryPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	
	private static final int DEFAULT_ROWHEADER_WIDTH = 200;
	private static final int DEFAULT_ROWHEADER_COLUMN_WIDTH = 150;
	private static final int DEFAULT_COLUMN_WIDTH = 150;
	private static final int DEFAULT_MIN_COLUMN_WIDTH = 50;
	
	private final JScrollPane dataScrollPane = new JScrollPane();
	private final JTextArea detailsText = new JTextArea();

	private HistoryFrame iFrame;
	private String iTitle;
	private String iPrintSubtitle = "";
	
	private HistoryDataProvider iProvider;
	private Virtual2DTableModel iModel;
	private boolean iShowClose;
	private boolean iShowDetails;
	private boolean iShowPrint;

	private BaseTable iTable;
	private BaseTableCellRenderer defaultCellRenderer;
	
	protected int rowHeaderWidth = DEFAULT_ROWHEADER_WIDTH;
	protected int rowHeaderColumnWidth = DEFAULT_ROWHEADER_COLUMN_WIDTH;
	protected int columnWidth = DEFAULT_COLUMN_WIDTH;
	protected int minColumnWidth = DEFAULT_MIN_COLUMN_WIDTH;
	
	public HistoryPanel(HistoryFrame frame, String title, HistoryDataProvider provider, boolean showClose, boolean showDetails, boolean showPrint) throws Exception {
		this.iTable = new BaseTable(new Virtual2DTableModel(), false);
		this.defaultCellRenderer = new BaseTableCellRenderer();
		
		iFrame = frame;
		iTitle = title;

		iProvider = provider;
		iShowClose = showClose;
		iShowDetails = showDetails;
		iShowPrint = showPrint;
		
		initTable();
		
		initComponents();
	}


	private HistoryPanel(HistoryFrame frame, String title, HistoryDataProvider provider, boolean showClose, boolean showDetails) throws Exception{
		this(frame, title, provider, showClose, showDetails, false);
	}
	
	protected HistoryPanel(HistoryFrame frame, String title, HistoryDataProvider provider) throws Exception{
		this(frame, title, provider, true, true);
	}
	
	/**
	 * No owning frame here, so the close button is not shown.
	 */
	public HistoryPanel(String title, HistoryDataProvider provider, boolean showDetails) throws Exception{
		this(null, title, provider, false, showDetails);
	}
	
	public HistoryPanel(String title, HistoryDataProvider provider) throws Exception{
		this(title, provider, true);
	}
	
	
	public void initComponents() throws Exception{
		// The table fills the top row, the details area gets a fixed 60-pixel row, and the buttons
		// sit at their minimum height in the bottom-right cell.
		double[] cols = {TableLayout.MINIMUM, TableLayout.FILL, TableLayout.FILL};
		double[] rows = {TableLayout.FILL, 60, TableLayout.MINIMUM};

		TableLayout layout = new TableLayout(cols, rows);
		layout.setHGap(5);
		layout.setVGap(5);
		this.setLayout(layout);
		
		
		dataScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		dataScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		
		iTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		iTable.setCellSelectionEnabled(true);
		iTable.setTracksSelection(false);
		
		// Listens to both row and column selection, because with cell selection, moving within one
		// row changes only the column model. Mid-drag events are skipped, and an empty selection
		// clears the details.
		ListSelectionListener selectionListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) return;
				if (iTable.getSelectedRow() < 0 || iTable.getSelectedColumn() < 0){
					detailsText.setText("");
					return;
				}
				// the table shows the provider's data transposed, so column and row are swapped
				Object o = iProvider.getDetail(iTable.getSelectedColumn(), iTable.getSelectedRow()); 
				// When the provider has no detail for the cell, the table's displayed value is
				// shown instead.
				if (o == null){
					o = iTable.getValueAt(iTable.getSelectedRow(), iTable.getSelectedColumn());
				}
				
				detailsText.setText(""+ ((o != null) ? o.toString() : ""));
			}
		};
		iTable.getSelectionModel().addListSelectionListener(selectionListener);
		iTable.getColumnModel().getSelectionModel().addListSelectionListener(selectionListener);
		
		dataScrollPane.setViewportView(iTable);
		// Without details the table spans rows 0 and 1, taking over the 60-pixel row.
		add(dataScrollPane, new TableLayoutConstraints(0,0,2, iShowDetails ? 0 : 1));

		if (iShowDetails){
			detailsText.setRows(3);			
			JLabel detailsLabel = new JLabel("Detalhes: ");
			add(detailsLabel, new TableLayoutConstraints(0,1));
			JScrollPane detailsScroll = new JScrollPane(detailsText, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			Dimension d = new Dimension(60, 60);
			detailsScroll.setSize(d);
			detailsScroll.setMinimumSize(d);
			detailsScroll.setPreferredSize(d);
			add(detailsScroll, new TableLayoutConstraints(1,1, 2, 1));
			// Disabled so the details can be read but not edited.
			detailsText.setEnabled(false);
		}


		
		JPanel flowPanel = new JPanel();
		flowPanel.setLayout(new FlowLayout());
		add(flowPanel, new TableLayoutConstraints(2,2));
		
		JButton reloadButton = new JButton("Recarregar");
		flowPanel.add(reloadButton);
		reloadButton.setMnemonic('r');
		reloadButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				try {
					reload();
				} catch (Exception ex) {
					DialogException.showExceptionMessage(ex, "Não foi possível recarregar os dados", true);
				}
			}
		});

		if (iShowPrint){
			JButton printButton = new JButton("Imprimir");
			printButton.setMnemonic('p');
			printButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					try {
						print();
					} catch (Exception ex) {
						DialogException.showExceptionMessage(ex, "Não foi possivel imprimir os dados", true);
					}
				}
			});
			flowPanel.add(printButton);
		}
		// Adding the reload button again moves it to the end, giving the order Imprimir,
		// Recarregar, Fechar.
		flowPanel.add(reloadButton);
		
		if (this.iShowClose){
			JButton closeButton = new JButton("Fechar");
			closeButton.setMnemonic('f');
			closeButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					try {
						close();
					} catch (Exception ex) {
						DialogException.showExceptionMessage(ex, "Não foi possivel recarregar os dados", true);
					}
				}			
			});
			flowPanel.add(closeButton);
		}		
	}
	
	
	@SuppressWarnings("unchecked")
	private void initTable(){
		//Row Headers
		String[][] rowHeaders = iProvider.getRowHeaders();
		if ((rowHeaders != null)){
			String[] leftTableHeaders = iProvider.getRowTableHeaders();
			// Without names from the provider, one blank header per row-header column is made,
			// counted from the first row, so rowHeaders must hold at least one row.
			if (leftTableHeaders == null){
				leftTableHeaders = new String[rowHeaders[0].length];
				for (int i = 0; i < leftTableHeaders.length; i++) leftTableHeaders[i] = "";
			}
			VectorTableModel<ColumnizedObjectArray> cModel = new VectorTableModel<ColumnizedObjectArray>(leftTableHeaders);
			Vector<ColumnizedObjectArray> data = new Vector<ColumnizedObjectArray>();
			for (Object[] row : rowHeaders){
				data.add(new ColumnizedObjectArray(row, false));
			}
			JTable rowHeaderTable = new JTable(cModel);
			cModel.setValues(data);
			rowHeaderTable.setEnabled(false);
			// Equal min and max fix each row-header column at rowHeaderColumnWidth.
			for (int i = 0; i < leftTableHeaders.length; i++){
				rowHeaderTable.getColumn(rowHeaderTable.getColumnName(i)).setMinWidth(rowHeaderColumnWidth);
				rowHeaderTable.getColumn(rowHeaderTable.getColumnName(i)).setMaxWidth(rowHeaderColumnWidth);
			}

			// Zero gaps keep the row-header table flush against the top of the row-header area.
			FlowLayout layout = new FlowLayout();
			layout.setHgap(0);
			layout.setVgap(0);
			JPanel rowHeaderPanel = new JPanel(layout);
			rowHeaderPanel.setSize(new Dimension(rowHeaderWidth, 200));
			rowHeaderPanel.add(rowHeaderTable);
			dataScrollPane.setRowHeaderView(rowHeaderPanel);
			// The row table's own header fills the top-left corner above the row headers.
			dataScrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, rowHeaderTable.getTableHeader());
		}
		
		String[] columnHeaders = iProvider.getColumnHeaders();
		iModel = new Virtual2DTableModel(columnHeaders, iProvider.getFormatter());
		iTable.setModel(iModel);
	}
	
	public void setCellRenderer(BaseTableCellRenderer renderer){
		this.defaultCellRenderer = renderer;
		iTable.setTableCellRenderer(renderer);
	}
	
	/**
	 * Clearing the selection first makes the listener empty the details instead of reading cells
	 * at indices from the old data. getData(true) reruns the provider's query if it has one, and
	 * the transposed wrapper shows provider row r, column c at table row c, column r.
	 */
	public void reload() throws Exception{
		iTable.clearSelection();

		Virtual2DArray values = new Virtual2DArrayTransposed(iProvider.getData(true));
		
		initTable();

		
		iModel.setValues(values);
		
		// The current renderer is applied again after the model swap, and every column is reset to
		// columnWidth, bounded by minColumnWidth and 1000.
		iTable.setTableCellRenderer(defaultCellRenderer);
		for (int n = 0; n < iTable.getColumnCount(); n++){
			iTable.getColumnModel().getColumn(n).setMinWidth(minColumnWidth);
			iTable.getColumnModel().getColumn(n).setMaxWidth(1000);
			iTable.getColumnModel().getColumn(n).setWidth(columnWidth);
			iTable.getColumnModel().getColumn(n).setPreferredWidth(columnWidth);
		}
		
		dataScrollPane.getViewport().setViewPosition(new Point(0,0));
	}
	
	/**
	 * Delegates to the owning frame; the close button exists only when iShowClose is set.
	 */
	protected void close(){
		iFrame.close();
	}
	
	public BaseTable getTable(){
		return iTable;
	}
	
	public void setPrintSubtitle(String subtitle){
		iPrintSubtitle = subtitle;
	}
	
	/**
	 * Builds one grid for printing: row-header columns first, then the table's columns shifted
	 * right by their count. With 2 row-header columns and 5 table columns the grid has 7 columns
	 * and table column 3 lands at index 5. Print failures are shown in a dialog, not thrown.
	 */
	public void print() {
		String[][] rowHeaders = iProvider.getRowHeaders();
	
		int columnCount = iTable.getColumnCount() + ((rowHeaders != null) ? rowHeaders[0].length : 0); 
		Object[][] data = new Object[iTable.getRowCount()][columnCount];
		String[] columnHeaders = new String[columnCount];
		
		int numCols = 0;
		if (rowHeaders != null){
			columnHeaders[0] = "";
			for (int n = 0; n < rowHeaders.length; n++){
				for (int c = 0; c < rowHeaders[0].length; c++){
					data[n][c] = rowHeaders[n][c];
				}
			}
			numCols = rowHeaders[0].length;
		}
		
		for (int r = 0; r < iTable.getRowCount(); r++){
			for (int c = 0; c < iTable.getColumnCount(); c++){
				data[r][c + numCols] = iTable.getValueAt(r, c);
			}
		}

		for (int n = 0; n < iTable.getColumnCount(); n++){
			columnHeaders[n + numCols] = iTable.getColumnName(n);
		}
		
		try {
			new TablePrinter().print(iTitle, iPrintSubtitle, columnHeaders, data);
		} catch (Exception ex) {
			DialogException.showExceptionMessage(ex, "Erro a imprimir", true);
		}
	}


	/**
	 * Takes effect at the next initTable, which runs on reload.
	 */
	public void setRowHeaderWidth(int rowHeaderWidth) {
		this.rowHeaderWidth = rowHeaderWidth;
	}


	public void setRowHeaderColumnWidth(int rowHeaderColumnWidth) {
		this.rowHeaderColumnWidth = rowHeaderColumnWidth;
	}
	
}
