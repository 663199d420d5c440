/*
 * Exports a table's column names and row values either to a spreadsheet, through XLSExporter, or
 * to a PDF preview. A single lazily created instance serves all callers. The PDF path builds a
 * JDOM tree from the table, pairs it with a portrait or landscape XSL template loaded from the
 * classpath, and shows the result in a preview window. Any failure on the PDF path is logged and
 * shown instead of being thrown.
 */
package com.renratra.swing.table;

import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.fop.FOPFactory;
import com.renratra.utils.fop.FOPPreviewWindow;
import com.renratra.utils.tables.ColumnizedObject;
import com.renratra.xls.XLSExporter;

import java.awt.Component;
import java.io.InputStream;
import java.util.List;

import org.jdom.Element;

public class EvoTableExporter {
	
	private static EvoTableExporter INSTANCE = null;
	
	private static final String XSL_TEMPLATE = "com/renratra/swing/table/template/evotable_export.xsl";
	private static final String XSL_TEMPLATE_LANDSCAPE = "com/renratra/swing/table/template/evotable_export_landscape.xsl";
	
	public enum EXPORT{
		PDF, XLS
	}

	private EvoTableExporter() {
		super();
	}
	
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized EvoTableExporter getInstance(){
		if(INSTANCE == null){
			INSTANCE = new EvoTableExporter();
		}
		return INSTANCE;
	}
	
	public <ROW_CLASS extends ColumnizedObject> boolean exportToXLS(EvoTable<ROW_CLASS> table){
		// The table itself is passed as the parent component for the save step, along with its
		// column names and current values.
		return exportToXLS(table, table.getColumnNames(), table.getValues());
	}

	public <ROW_CLASS extends ColumnizedObject> boolean exportToXLS(Component parent, String[] columnNames, List<ROW_CLASS> rows){
		return XLSExporter.getInstance().exportAndSave(parent, columnNames, rows);
	}

	/**
	 * Builds root/columns/name for each header and root/rows/row/column for each cell. Values are
	 * read by index up to the column count, and a null value becomes empty text.
	 */
	public <ROW_CLASS extends ColumnizedObject> void exportToPDF(EvoTable<ROW_CLASS> table, boolean landscape){
		
		String columns[] = table.getColumnNames();
		List<ROW_CLASS> rows = table.getValues();
		
		Element root = new Element("root");
		
		Element columnsElement = new Element("columns");
		for(String colName: columns){
			Element columnElem = new Element("name");
			columnElem.setText(colName);
			columnsElement.addContent(columnElem);
		}
		
		Element rowsElement = new Element("rows");
		
		
		for(ROW_CLASS row: rows){
			Element rowElem = new Element("row");
			for(int i=0;i<columns.length;i++){
				Object obj = row.getValue(i);
				Element rowColumnElem = new Element("column");
				rowColumnElem.setText(obj==null?"":obj.toString());
				rowElem.addContent(rowColumnElem);
			}
			rowsElement.addContent(rowElem);
		}

		root.addContent(columnsElement);
		root.addContent(rowsElement);

		InputStream xslIn;
		try {
			// landscape selects which of the two classpath templates is used; the tree and the
			// template go to the preview window factory together.
			xslIn = this.getClass().getClassLoader().getResourceAsStream(landscape ? XSL_TEMPLATE_LANDSCAPE : XSL_TEMPLATE);
			FOPPreviewWindow window = FOPFactory.createFOPPreviewWindow(root, xslIn);
			window.setVisible(true);
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
	}
	
}
