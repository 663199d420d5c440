/*
 * Lays out label text on a sheet grid as XSL-FO and prints it. The constructor copies the sheet
 * and label dimensions from an EtiquetasData. The single-label print wraps its lines into a
 * one-item list and delegates with ask=true. The main print asks for the start slot, builds the
 * page size and margins, then builds a table with one cell per slot. Cells before the chosen slot
 * are left empty, and createLabel fills each later cell with one label. The stylesheet is applied
 * to an empty ETIQUETAS document, rendered by FOPCreator and sent to FOPPrinter.
 */
package com.renratra.utils.etiquetas;

import com.renratra.utils.etiquetas.data.EtiquetasData;
import com.renratra.utils.fop.FOPCreator;
import com.renratra.utils.fop.FOPPrinter;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.xml.SimpleXMLElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Builds an XSL-FO stylesheet that lays labels out on a sheet grid, renders it through
 * FOPCreator and prints it on the default printer through FOPPrinter.
 */
public class EtiquetaPrinter
{
	
	/**
	 * Holds the default format filled in by the static block: a 21.2 x 30.02 cm sheet with 2
	 * columns and 8 rows.
	 */
	public static final EtiquetasData DEFAULT_ETIQUETA = new EtiquetasData();
  /**
   * Forces '.' as the decimal separator with at most 4 fraction digits, so FO lengths come out as
   * "3.7525cm" and not with a comma.
   */
  protected static final DecimalFormat N_F = new DecimalFormat();
	static {
	  DecimalFormatSymbols dfs = new DecimalFormatSymbols(new Locale("pt","PT"));
		dfs.setDecimalSeparator('.');
		N_F.setDecimalFormatSymbols(dfs);
    N_F.setMaximumFractionDigits(4);
    N_F.setMinimumFractionDigits(0);

		double alturaFolha = 30.02;
		int linhas = 8;
		double margemVerticalFolha = 0.3;
		
		// Each label row is the sheet height split evenly: 30.02 / 8 = 3.7525 cm.
		double altura = (alturaFolha / linhas); 
		
		DEFAULT_ETIQUETA.set("altura", new Double(altura));
		DEFAULT_ETIQUETA.set("largura", new Double(10.6));
		DEFAULT_ETIQUETA.set("margem_esquerda", new Double(0.3));
		DEFAULT_ETIQUETA.set("margem_cima", new Double(0.0));
		DEFAULT_ETIQUETA.set("colunas", new Integer(2));
		DEFAULT_ETIQUETA.set("linhas", new Integer(linhas));
		DEFAULT_ETIQUETA.set("continua", "n");
		DEFAULT_ETIQUETA.set("altura_folha", new Double(alturaFolha));
		DEFAULT_ETIQUETA.set("largura_folha", new Double(21.2));
		DEFAULT_ETIQUETA.set("margem_vertical_folha", new Double(margemVerticalFolha));
		DEFAULT_ETIQUETA.set("margem_horizontal_folha", new Double(0.7));

	}
	
	 protected final Float altura;
   protected final Float largura;
   protected final Float margemEsquerda;
   protected final Float margemCima;
   protected final Integer colunas;
   protected final Integer linhas;
   protected final boolean continua;
   protected final Float alturaFolha;
   protected final Float larguraFolha;
   protected final Float margemVerticalFolha;
   protected final Float margemHorizontalFolha;

	/**
	 * continua is true only for the exact string "y". The boxed fields are unboxed in print's
	 * arithmetic, so each of those getters must return non-null.
	 */
	public EtiquetaPrinter (EtiquetasData etiqueta)
	{
		altura = etiqueta.getAltura();
		largura = etiqueta.getLargura();
		margemEsquerda = etiqueta.getMargem_esquerda();
		margemCima = etiqueta.getMargem_cima();
		colunas = etiqueta.getColunas();
		linhas = etiqueta.getLinhas();
		continua = "y".equals(etiqueta.getContinua());
		alturaFolha = etiqueta.getAltura_folha();
		larguraFolha = etiqueta.getLargura_folha();
		margemVerticalFolha = etiqueta.getMargem_vertical_folha();
		margemHorizontalFolha = etiqueta.getMargem_horizontal_folha();
	}
	
	
	
  /**
   * Each element of data is one line of a single label, with its text at index [0]. Null entries
   * become "" so createLabel's String cast gets text. The -1 start values are placeholders that
   * the position dialog replaces.
   */
  public void print (List<Object []> data)
  {
    Object [][] etiqueta = data.toArray(new Object[data.size()][]);
    
    for (int i=0; i<etiqueta.length; i++)
      for (int j=0; j<etiqueta[0].length ; j++)
      {
        System.out.println("("+i+","+j+") "+etiqueta[i][j]);
        if (etiqueta[i][j] == null)
          etiqueta[i][j] = "";
      }
    
    List<Object [][]> lista = new LinkedList<Object [][]>();
    lista.add(etiqueta);

		print (lista, true, -1, -1);
	}
	
  
  /**
   * startRow and startCol are zero-based and used only when ask is false. When ask is true and the
   * dialog returns null, nothing is built or printed.
   */
  public void print (List<Object [][]> data, boolean ask, int startRow, int startCol)
  {
    int row = startRow;
    int col = startCol;
    
    if (ask)
    {
      int [] pos = new EtiquetaChooserDialog(null, linhas, colunas).choose();
      
      if (pos == null)
        return;
      
      row = pos[0];
      col = pos[1];
    }
    
    String header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

  	
  	SimpleXMLElement style_sheet = new SimpleXMLElement("xsl:stylesheet");
  	
  	style_sheet.setAttribute("version", "1.1");
  	style_sheet.setAttribute("xmlns:xsl", "http://www.w3.org/1999/XSL/Transform");
  	style_sheet.setAttribute("xmlns:fo", "http://www.w3.org/1999/XSL/Format");
  	style_sheet.setAttribute("exclude-result-prefixes", "fo");
  	
  	style_sheet.setCompact(false);
  	
  	SimpleXMLElement output = new SimpleXMLElement("xsl:output");
  	
  	style_sheet.addContent(output);

  	output.setAttribute("method", "xml");
  	output.setAttribute("version", "1.0");
  	output.setAttribute("omit-xml-declaration", "no");
  	output.setAttribute("indent", "yes");

  	
  	SimpleXMLElement template = new SimpleXMLElement("xsl:template");
  	style_sheet.addContent(template);
  	
  	template.setAttribute("match", "ETIQUETAS");
  	
  	SimpleXMLElement root = new SimpleXMLElement("fo:root");
  	
  	template.addContent(root);
  	
  	SimpleXMLElement layoutMasterSet = new SimpleXMLElement("fo:layout-master-set");
  	root.addContent(layoutMasterSet);
  	
  	
  	SimpleXMLElement simplePageMaster = new SimpleXMLElement("fo:simple-page-master");
  	layoutMasterSet.addContent(simplePageMaster);
  	
  	simplePageMaster.setAttribute("master-name", "simpleA4");
  	simplePageMaster.setAttribute("page-height", N_F.format(alturaFolha) + "cm");
  	simplePageMaster.setAttribute("page-width", N_F.format(larguraFolha)+ "cm");
  	simplePageMaster.setAttribute("margin-top",N_F.format(margemVerticalFolha) + "cm" );
  	simplePageMaster.setAttribute("margin-bottom",N_F.format(margemVerticalFolha)+ "cm" );
  	simplePageMaster.setAttribute("margin-left",N_F.format(margemHorizontalFolha)+ "cm" );
  	simplePageMaster.setAttribute("margin-right",N_F.format(margemHorizontalFolha)+ "cm" );
  	
  	SimpleXMLElement regionBody = new SimpleXMLElement("fo:region-body");
  	simplePageMaster.addContent(regionBody);
  	
  	SimpleXMLElement pageSequence = new SimpleXMLElement("fo:page-sequence");
  	root.addContent(pageSequence);
  	
  	pageSequence.setAttribute("master-reference", "simpleA4");
  	
  	SimpleXMLElement flow = new SimpleXMLElement("fo:flow");
  	
  	pageSequence.addContent(flow);
  	
  	flow.setAttribute("flow-name", "xsl-region-body");
  	
  	// grelha da folha com as etiquetas
  	
  	SimpleXMLElement table = new SimpleXMLElement("fo:table");
  	table.setAttribute("table-layout", "fixed");
  	table.setAttribute("width", "100%");
  	table.setAttribute("space-before.optimum", "0mm");
  	table.setAttribute("space-after.optimum", "0mm");
  	// Width of one column inside the side margins, e.g. (21.2 - 2 * 0.7) / 2 = 9.9 cm for the
  	// default format.
  	double larguraUtil = (this.larguraFolha - 2F * this.margemHorizontalFolha)/colunas;

  	for (int n=0; n<colunas; n++)
  	{
    	SimpleXMLElement tableColumn = new SimpleXMLElement("fo:table-column");
    	table.addContent(tableColumn);   // uma coluna
    	
    	// The first column also gets one horizontal margin, e.g. 9.9 + 0.7 = 10.6 cm. These widths
    	// are concatenated directly rather than formatted through N_F.
    	if (n == 0)
    	  tableColumn.setAttribute("column-width", (larguraUtil + this.margemHorizontalFolha ) + "cm");
    	else
        tableColumn.setAttribute("column-width", (larguraUtil) + "cm");
  	}
  	
  	SimpleXMLElement tableBody = new SimpleXMLElement("fo:table-body");
  	table.addContent(tableBody);
 
  	 
    	// cria as etiquetas
    	int firstCell = col + row * colunas;

    	// Adds rows until every label has a cell. With firstCell 5, 3 labels and 2 columns, rows n
    	// = 0..3 are created (cells 0..7), and labels land in cells 5, 6 and 7.
    	for (int n=0; n*colunas<firstCell + data.size(); n++) // para cada linha
    	{
      	SimpleXMLElement tableRow = new SimpleXMLElement("fo:table-row");
      	tableBody.addContent(tableRow);
      	for (int c = 0;c<colunas; c++)  // para cada coluna
      	{
      	  SimpleXMLElement tableCell = new SimpleXMLElement("fo:table-cell");
          // First-column cells are shorter by the vertical sheet margin, e.g. 3.7525 - 0.3 =
          // 3.4525 cm with the defaults.
          double alturaCelula = c == 0 ? (altura- margemVerticalFolha) : altura;
      	  tableCell.setAttribute("height", N_F.format(alturaCelula) + "cm");
      	  tableRow.addContent(tableCell);
      	  
      	  int currentCell = c+n*colunas;
      	  
      	  // so preenche as celulas a partir da posicao escolhida
      	  if (currentCell >= firstCell && (currentCell - firstCell) < data.size())
        	  tableCell.addContent(createLabel(data.get(currentCell - firstCell), n, c));
      	}
    	}
    	
  	
  	flow.addContent(table);

  	// The template matches this empty root, so the whole page comes from the stylesheet itself and
  	// no label data is read from the XML.
  	String xml = "<ETIQUETAS></ETIQUETAS>";
  	
  	ByteArrayOutputStream out = new ByteArrayOutputStream();
  	// construir o PDF como um InputStream/byte[]
  	FOPCreator fop = FOPCreator.getFOPCreator();
  	InputStream in2 = new ByteArrayInputStream(xml.getBytes());
  	try 
  	{
  	  // The stylesheet is encoded as UTF-8 to agree with the declaration in header.
  	  fop.createFOfromXML(in2, new ByteArrayInputStream((header+style_sheet).getBytes("UTF-8")), out);
    	FOPPrinter.getFOPPrinter().printFO(new ByteArrayInputStream (out.toByteArray()), false, false);
  	}
  	catch (Exception ex)
  	{
  	  // Any failure while rendering or printing is reported in an error dialog and not thrown to
  	  // the caller.
  	  DialogException.showExceptionMessage(ex, "Erro a imprimir", true);
  	}
  	

  }	
	
	
	 /**
	  * Builds one label as a single-column nested table offset by margemCima and margemEsquerda,
	  * with one row and left-aligned 10pt block per line of label.
	  */
	 private SimpleXMLElement createLabel (Object [][] label, int row, int col)
	  {
	  	SimpleXMLElement table = new SimpleXMLElement("fo:table");
	    	table.setAttribute("table-layout", "fixed");
	    	table.setAttribute("width", "100%");
	    	
	    	table.setAttribute("space-before.optimum", margemCima + "cm");
	    	table.setAttribute("margin-left.optimum", margemEsquerda+ "cm"); 
	    	
	    	SimpleXMLElement tableColumn = new SimpleXMLElement("fo:table-column");
	    	table.addContent(tableColumn);   // uma coluna
	    	
	    	

	    	SimpleXMLElement tableBody = new SimpleXMLElement("fo:table-body");
	    	table.addContent(tableBody);

	        for (int n=0; n<label.length; n++)
	        {
	            SimpleXMLElement tableRow = new SimpleXMLElement("fo:table-row");
	            tableBody.addContent(tableRow);
	            SimpleXMLElement tableCell = new SimpleXMLElement("fo:table-cell");
	            tableRow.addContent(tableCell);
	            SimpleXMLElement block = new SimpleXMLElement("fo:block");
	            tableCell.addContent(block);
	            block.setAttribute("font-size","10pt");
	            block.setAttribute("text-align","left");
	            
	            // Only column 0 of each line is printed; the cast requires that entry to be a
	            // String or null.
	            block.setText((String) label[n][0]);

	        }
	    	
	    	return table;
	    	
	  	
	  }
  
  
  
}
