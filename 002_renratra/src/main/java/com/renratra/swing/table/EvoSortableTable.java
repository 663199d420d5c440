/*
 * A panel that shows a table with up and down arrow buttons beneath it; the buttons move the
 * selected row one place within the table's model. Each constructor builds the table, then lays
 * out the components, then attaches the listeners, which use the buttons created during layout. A
 * move takes the row out of the model, reinserts it at the neighbouring index, fires CHANGE_ORDER
 * and reselects the row. The remaining public methods pass straight through to the wrapped table
 * and model.
 */
package com.renratra.swing.table;

import com.renratra.utils.images.ImageIconLoader;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.ui.tables.SimpleTable;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Tabela z dwiema strzałkami do przemieszczania wierszy
 */
public class EvoSortableTable<ROW_CLASS> extends JPanel{

	private static final long serialVersionUID = 1L;

	/**
	 * Alignment prefixes for the MigLayout constraint of the button cell; the trailing comma lets
	 * "split 2" be appended.
	 */
	public static final String CENTER = "align center,";
	public static final String LEFT = "align left,";
	public static final String RIGHT = "align right,";
	
	/**
	 * Property name fired after each move, with the old row index as the old value and the new
	 * index as the new value.
	 */
	public static final String CHANGE_ORDER = "change_order";
	
	private SimpleTable<ROW_CLASS> table;
	private JButton up, down;
	private String title;
	
	public EvoSortableTable(String[] colNames, String title){
		table = new SimpleTable<ROW_CLASS>(colNames);
		this.title = title;
		setupComponents(CENTER);
		setupListeners();
	}
	
	public EvoSortableTable(VectorTableModel<ROW_CLASS> vectorModel, String title, String align){
		table = new SimpleTable<ROW_CLASS>(vectorModel);
		this.title = title;
		setupComponents(align);
		setupListeners();
	}
	
	private void setupComponents(String align){
		table.setPreferredSize(new Dimension(400,200));
		try {
			up = new JButton(ImageIconLoader.loadImageIcon("images/16/arrow_up_green.png"));
			down = new JButton(ImageIconLoader.loadImageIcon("images/16/arrow_down_green.png"));
		} catch (Exception e) {
			DialogException.showException(e);
		}
		MigLayout layout = new MigLayout("fill, wrap", "[grow 100]", "[][][fill, grow 100]");
		setLayout(layout);
		if(title != null)
			setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));
		add(table, "growx 100, wrap");
		// "split 2" puts both buttons in one cell, so the alignment applies to the pair; LEFT
		// gives "align left,split 2".
		add(up, align + "split 2");
		add(down, "wrap");
	}
	
	private void setupListeners(){
		up.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				int rowIdx = table.getTable().getSelectedRow();
				// Rejects both -1 (no selection) and the top row; selecting row 3 moves it to row
				// 2.
				if(rowIdx > 0){
					int newIdx = rowIdx-1;
					ROW_CLASS r = table.getModel().getRowAt(rowIdx);
					table.getModel().removeRowAt(rowIdx);
					table.getModel().insertRowAt(r, newIdx);
					firePropertyChange(CHANGE_ORDER, rowIdx, newIdx);
					// Reselecting the moved row lets repeated clicks keep moving the same row.
					table.getTable().setRowSelectionInterval(newIdx, newIdx);
				}
			}
		});
		down.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				int rowIdx = table.getTable().getSelectedRow();
				// Rejects -1 and the last row; with 5 rows, row 4 stays put. Once row 2 is
				// removed, the old row 3 shifts into index 2, so inserting at 3 places the moved
				// row after it.
				if(rowIdx >= 0 && rowIdx < table.getTable().getRowCount()-1){
					int newIdx = rowIdx+1;
					ROW_CLASS r = table.getModel().getRowAt(rowIdx);
					table.getModel().removeRowAt(rowIdx);
					table.getModel().insertRowAt(r, newIdx);
					firePropertyChange(CHANGE_ORDER, rowIdx, newIdx);
					table.getTable().setRowSelectionInterval(newIdx, newIdx);
				}
			}
		});
	}
	
	public BaseTable getTable() {
		return table.getTable();
	}
	
	public VectorTableModel<ROW_CLASS> getModel(){
		return table.getModel();
	}
	
	public void addRowToModel(Vector<ROW_CLASS> data){
		table.getModel().addRow(data);
	}
	
	public void addDataToModel(List<ROW_CLASS> data){
		table.getModel().setValues(data);
	}
	
	public void removeRowFromMode(int idx){
		table.getModel().removeRow(idx);
	}
	
	/**
	 * Demo frame with a null title, so no titled border is drawn.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.add(new EvoSortableTable(new String[]{"1","2","3"}, null));
		
		frame.setVisible(true);
	}
	
}
