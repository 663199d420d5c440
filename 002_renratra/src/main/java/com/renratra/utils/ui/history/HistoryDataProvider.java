/*
 * Declares what a history table needs from its data source: the data grid with optional reload, a
 * per-cell detail value, row and column header labels, and the formatter for cell text.
 */
package com.renratra.utils.ui.history;

import com.renratra.module.questionario.QuestionarioTypesEnum;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.tables.formatter.TableCellsFormatter;

public interface HistoryDataProvider {
	public Virtual2DArray getData(boolean reload) throws Exception;
	public Object getDetail(int row, int col);
	
	public String[] getRowTableHeaders();
	public void setRowTableHeaders(String[] ir);
	
	public TableCellsFormatter getFormatter();
	public String[][] getRowHeaders();
	public String[] getColumnHeaders();

	public void setTypeAndID(QuestionarioTypesEnum type, Integer id);
}
