/*
 * Supplies history table data either from a fixed grid or by running a Select query, caching the
 * result in iData. It also holds the header arrays and the cell formatter that callers set and
 * read.
 */
package com.renratra.utils.ui.history;

import com.renratra.module.questionario.QuestionarioTypesEnum;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.sql.Select;
import com.renratra.utils.tables.formatter.TableCellsFormatter;

public class DefaultHistoryDataProvider implements HistoryDataProvider{
	protected TableCellsFormatter iFormatter;
	protected Select iQuery = null;
	protected Virtual2DArray iData = null;
	protected String[][] iRowHeaders = null;
	protected String[] iColumnHeaders = null;
	protected String[] iRowTableHeaders = null;
	
	public DefaultHistoryDataProvider(Select query, TableCellsFormatter formatter){
		iQuery = query;
		iFormatter = formatter;
		
	}

	
	
	public DefaultHistoryDataProvider(Virtual2DArray data, TableCellsFormatter formatter) {
		iData = data;
		iFormatter = formatter;
	}



	protected void updateQuery(Select query){
		iQuery = query;
	}
	
	/**
	 * Returns the cache unless a reload is asked for and a query exists, so data given to the
	 * array constructor comes back even when reload is true. With a query the cache is refreshed
	 * from its cursor; with neither data nor query an exception is thrown.
	 */
	public Virtual2DArray getData(boolean reload) throws Exception {
		if ((iData != null) && ((!reload) || (iQuery == null))) return iData;
		
		if (iQuery != null){
			iQuery.execute();
			iData = iQuery.getCursorObjects();
			return iData;
		}else{
			throw new Exception("Não foi possivel carregar os dados: (iData=null) && (iQuery=null)");
		}
	}

	public TableCellsFormatter getFormatter() {
		return iFormatter;
	}

	
	public void setRowHeaders(String[][] headers){
		iRowHeaders = headers;
	}
	
	/**
	 * Wraps each header as a one-column row, e.g. {"A","B"} becomes {{"A"},{"B"}}.
	 */
	public void setRowHeaders(String[] headers){
		iRowHeaders = new String[headers.length][1];
		for (int i = 0; i < headers.length; i++){
			iRowHeaders[i][0] = headers[i];
		}
	}

	public String[][] getRowHeaders() {
		return iRowHeaders;
	}

	
	public void setColumnHeaders(String[] headers){
		iColumnHeaders = headers;
	}

	public String[] getColumnHeaders() {
		return iColumnHeaders;
	}



	/**
	 * Reads the cache directly, so with the query constructor getData must have filled iData
	 * first.
	 */
	public Object getDetail(int row, int col) {
		return iData.get(row, col);
	}



	public String[] getRowTableHeaders() {
		return iRowTableHeaders;
	}



	public void setRowTableHeaders(String[] ir) {
		this.iRowTableHeaders = ir;
	}



	public void setTypeAndID(QuestionarioTypesEnum type, Integer id) {
	}

}
