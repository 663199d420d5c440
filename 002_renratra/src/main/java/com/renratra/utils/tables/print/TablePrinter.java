package com.renratra.utils.tables.print;

import com.renratra.resources.EvoResourceLoader;
import com.renratra.utils.fop.FOPCreator;
import com.renratra.utils.fop.FOPPreviewWindow;
import com.renratra.utils.xml.SimpleXMLElement;

import java.io.ByteArrayOutputStream;

public class TablePrinter{
	
	/**
	 * Default stylesheet path, loaded through EvoResourceLoader when print runs.
	 */
	public static final String DEFAULT_FILE_PATH = "com/renratra/utils/tables/print/impressao_tabela.xsl";
	/**
	 * Caminho do xsl
	 */
	protected String filePath = DEFAULT_FILE_PATH;
	private boolean debug = false;
	
	/**
	 * Demo: three headers and three values per row, so the column check passes.
	 */
	public static void main(String[] args) throws Exception {
		String title = "TESTE";
		String[] h = new String[]{"","1","2"};
		Object[][] data = new Object[][]{
				new Object[]{"Nome","Fred","Rita"},	new Object[]{"Morada","Casa","Casa tb"}
		};
		
		new TablePrinter().print(title, "", h, data);
	}
	
	public void setDebug(boolean debug) {
		this.debug = debug;
	}
	/**
	 * Cria e mostra a preview no ecran gerada a partir do xsl indicado em
	 * getXSLFilePath() com o titulo 'title' e os dados em 'columnHeaders' e
	 * 'data'
	 * 
	 * @param title String
	 * @param subtitle String
	 * @param columnHeaders String[]
	 * @param data Object[][]
	 * @throws Exception
	 */
	public void print(String title, String subtitle, String[] columnHeaders,
						Object[][] data) throws Exception {
		//verifica numero de colunas no cabecalho e nas linhas
		if (columnHeaders.length != data[0].length) {
			// Only the first row is compared with the headers, so later rows may differ in length.
			// An empty data array fails earlier, with an index error on data[0].
			throw new Exception("Invalid number of columns: " + columnHeaders.length + "!=" +data[0].length );
		}
		
		// The element names built below are what the stylesheet receives. Renaming one means
		// changing the XSL to match.
		SimpleXMLElement table = new SimpleXMLElement("TABLE");
		SimpleXMLElement columnHeader;
		SimpleXMLElement tableData;
		SimpleXMLElement tableRow;
		//Titulo do relatorio
		table.addContent(new SimpleXMLElement("TITLE", title));
		//Sub-titulo do relatorio
		table.addContent(new SimpleXMLElement("SUBTITLE", subtitle));
		//Cabecalho da tabela.
		columnHeader = new SimpleXMLElement("COLUMN_HEADER");
		for (int n = 0; n < columnHeaders.length; n++){
			columnHeader.addContent(new SimpleXMLElement("COLUMN_NAME", columnHeaders[n]));
		}
		table.addContent(columnHeader);
		
		//Cria os dados da tabela
		tableData = new SimpleXMLElement("TABLE_DATA");
		for (int r = 0; r < data.length; r++){
			tableRow = new SimpleXMLElement("TABLE_ROW");
			for (int c = 0; c < data[r].length; c++){
				// A null cell becomes empty text, so every row keeps one TABLE_CELL per column.
				tableRow.addContent(new SimpleXMLElement("TABLE_CELL", (data[r][c]!= null)?data[r][c].toString():""));
			}
			tableData.addContent(tableRow);
		}
		table.addContent(tableData);
		if(debug){
			System.out.println("TABLE DATA: " + table);
		}

		//cria o fo a partir dos dados acima
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FOPCreator creator = FOPCreator.getFOPCreator();
		// The path is read at each call, so setXSLFilePath takes effect on the next print.
		creator.createFOfromXML(table, EvoResourceLoader.loadResource(getXSLFilePath()), out);
		if(debug){
			System.out.println("FO: " + out);
		}
	    
		//chama o visualizador de fo
		FOPPreviewWindow prevWindow = new FOPPreviewWindow(out.toByteArray(), true, null);
		prevWindow.setVisible(true);
		
		
	}
	/**
	 * Devolve o caminho para a xsl usado por TablePrinter
	 * @return String
	 */
	public String getXSLFilePath(){
		return this.filePath;
	}
	/**
	 * Define o caminho para a xsl usado por TablePrinter
	 * @param path String
	 */
	public void setXSLFilePath(String path){
		this.filePath = path;
	}
}
