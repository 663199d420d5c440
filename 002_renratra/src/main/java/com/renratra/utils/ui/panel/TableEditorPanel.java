package com.renratra.utils.ui.panel;

import com.renratra.utils.arrays.Growable2DArray;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.Virtual2DTableModel;
import com.renratra.utils.tables.models.SortableModel;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * Painel contendo tabela, sem botões e barras, onde elementos podem ser
 * inseridos, apagados e selecionados.
 */
public class TableEditorPanel extends OrganizedPanel implements
		IDObject {
	private static final long serialVersionUID = 1L;

	private JScrollPane iScrollPane;

	private BaseTable iTable;

	private Virtual2DTableModel iModel = null;

	private final String[] iColNames;

	private final int[] iRowSpan;

	private final int[] iColSpan;

	private final double iWeightx;

	private final double iWeighty;

	private final Dimension iMinimumSize;
	
	private Growable2DArray array = null;
	
	private SortableModel sortModel;

	/**
	 * Inicializa TableEditorPanel com a característica de apenas ser capaz de
	 * exibir os elementos
	 */
	public TableEditorPanel(String[] colNames, int[] rowSpan, int[] colSpan,
			double weightx, double weighty, Dimension minSize)
			throws Exception {
		iColNames = colNames;
		iRowSpan = rowSpan;
		iColSpan = colSpan;
		iWeightx = weightx;
		iWeighty = weighty;
		iMinimumSize = minSize;
		setupComponents();
	}

	/**
	 * Configura componentes.
	 */
	private void setupComponents() throws Exception {
		iScrollPane = new JScrollPane();
		iScrollPane
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		iScrollPane
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		iScrollPane.setMinimumSize(iMinimumSize);
		iScrollPane.setPreferredSize(iMinimumSize);
		addComponent(iScrollPane, iRowSpan, iColSpan, iWeightx, iWeighty);

		// Column n gets index n+1, so three names give {1, 2, 3}; index 0 is never listed, and
		// getID reads it straight from the array.
		int[] translator = new int[iColNames.length];
		for (int n = 0; n < translator.length; n++) {
			translator[n] = n+1;
		}
		// Modelo da tabela
		iModel = new Virtual2DTableModel(iColNames, translator, null);
		sortModel = new SortableModel(iModel);
        iTable = new BaseTable(sortModel);
        sortModel.addMouseListenerToHeaderInTable(iTable);
		// Only one row can be selected, so getID and getSelectedIndex each refer to a single row.
		iTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		iScrollPane.setViewportView(iTable);
	}

	/**
	 * Seta os dados para a exibição na tabela.
	 */
	public void setData(Virtual2DArray data) {
		// Clear the selection before swapping data so it does not point at a row of the old
		// values.
		iTable.clearSelection();
		// A Growable2DArray is kept as the same instance, so later set() calls write into the
		// caller's array. Any other array is wrapped first.
		if (data instanceof Growable2DArray)
			array = (Growable2DArray) data;
		else
			array = new Growable2DArray(data);
		iModel.setValues(array);
	}

	/**
	 * Quando tabela é alterado, essa função atualiza a tabela na tela.
	 */
	public void refresh() {
		iModel.fireTableDataChanged();
	}

	/**
	 * Retorna o modelo da tabela conforme TableModel.
	 */
	public TableModel getModel() {
		return iModel;
	}

	/**
	 * Retorna o componente JTable da tabela.
	 */
	public JTable getTable() {
		return iTable;
	}

	/**
	 * Adiciona o listener à JTable que é o componente da tabela que reage aos
	 * eventos seleção de seus itens.
	 */
	public void addListSelectionListener(ListSelectionListener listener) {
		iTable.getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * Remove o listener de JTable.
	 */
	public void removeListSelectionListener(ListSelectionListener listener) {
		iTable.getSelectionModel().removeListSelectionListener(listener);
	}

	/**
	 * Seta a tabela sendo uma possibilidade de edição pelo usuário.
	 */
	@Override
	public void setEnabled(boolean enable) {
		iTable.setEnabled(enable);
	}

	/**
	 * Retorna o ID (primeira coluna) do item selecionado em JTable, caso haja
	 * seleção. Caso contrário, retorna null
	 */
	@Override
	public Integer getID() {
		int selected = iTable.getSelectedRow();
		if (selected != -1)
			return (Integer) array.get(sortModel.translateRow(selected), 0);
		return null;
	}

	public int getSelectedIndex() {
		return iTable.getSelectedRow();
	}

	public void setSelectedIndex(int index) {
		iTable.clearSelection();
		// The index is a view row. JTable throws IllegalArgumentException if it is outside the row
		// count.
		iTable.setRowSelectionInterval(index, index);
	}

	public void clear() {
		iTable.clearSelection();
		iModel.clear();
	}

	public void clearSelection() {
		iTable.clearSelection();
	}

	public void set(int row, int col, Object obj) {
		// This does nothing until setData has supplied an array.
		if (array != null) {
			array.set(row, col, obj);
			iModel.setValues(array);
			// Select the view row that shows this model row, which differs once the table is sorted.
			for (int v = 0; v < iTable.getRowCount(); v++) {
				if (sortModel.translateRow(v) == row) {
					row = v;
					break;
				}
			}
			// Keep the selection inside the shown rows. For example, row 7 in a 5-row table
			// selects row 4.
			if (row < 0)
				row = 0;
			if (row >= iTable.getRowCount())
				row = iTable.getRowCount()-1;
			iTable.setRowSelectionInterval(row, row);
		}
	}

}
