/*
 * Lays out an array of LineToPrint rows into pages and draws them through the inherited print
 * flow. The constructor stores the content and calls print() right away. The first page callback
 * then splits over-long column texts into extra rows and paginates them, because both steps need
 * the font metrics of a Graphics. Pagination and drawing share one PrintPage, whose header and
 * footer heights switch between first-page and later-page values before each measurement. Page
 * indexes arrive 0-based and are made 1-based before the header, body and footer are drawn.
 */
package com.renratra.utils.print;

import com.renratra.utils.strings.StringBreaker;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrintHandler extends AbstractPrintHandler 
{
	/**
	 * Values for the showDialog parameter of the constructors.
	 */
	public static final boolean WITH_DIALOG = true;
	public static final boolean WITHOUT_DIALOG = false;

	private final PrintPage iPage;
	private HeaderPrinter iHeaderPrinter;
	private FooterPrinter iFooterPrinter;
	private LineToPrint[] iLines;
	/**
	 * Heights reserved for the header and footer on the first page (iFirstHeader, iFirstFooter)
	 * and on later pages (iHeader, iFooter).
	 */
	private int iFirstHeader;
	private int iFirstFooter;
	private int iHeader;
	private int iFooter;

	protected int iCurrentPage;

	protected List<LineToPrint[]> iPages = null;

	/**
	 * Cursor into iLines shared by createPages and createPage; each createPage call continues
	 * where the last one stopped.
	 */
	protected int index;

	/**
	 * Creates the handler and starts printing immediately.
	 */
	public PrintHandler(PrintPage page, 
			 HeaderPrinter headerPrinter,
			 FooterPrinter footerPrinter,
			 LineToPrint[] lines,
			 int firstHeader, int firstFooter,
			 int header, int footer,
			 boolean showDialog)
		throws Exception
	{
		super(page, showDialog);
		iPage = page;
		iHeaderPrinter = headerPrinter;
		iFooterPrinter = footerPrinter;
		iLines = lines;
		iFirstHeader = firstHeader;
		iFirstFooter = firstFooter;
		iHeader = header;
		iFooter = footer;
		// -1 equals Pageable.UNKNOWN_NUMBER_OF_PAGES, so pages are requested until print returns
		// NO_SUCH_PAGE. The real count is set after layout. Every field is assigned before print()
		// because its callbacks read them.
		setNumberOfPages(-1);
		print();
	}

	/** Creates object on an A4 page. */
	public PrintHandler(HeaderPrinter printer,
						FooterPrinter footerPrinter, 
						LineToPrint[] lines, 
						int firstHeader, int firstFooter,
						int header, int footer,
						boolean showDialog) 
		throws Exception
	{
		this(new A4Page(), printer, footerPrinter, lines, firstHeader, firstFooter, header, footer, showDialog);
	}

	/** Pri daneho headeri, footeri a tele vypocita, kolko sa ich
	 * vojde na jednu stranu. Urci pocet stran.
	 */

	protected void createPages() {
		iPages = new ArrayList<LineToPrint[]>();
		index = 0;
		int i = 0;
		while (index < iLines.length) {
			LineToPrint[] page = createPage(i);
			iPages.add(page);
			i++;
		}
		System.out.println("PAGES: "+iPages.size());
	}

	private LineToPrint[] createPage(int pageNumber) {
		PrintPage page = iPage;
		// The header and footer go on the shared iPage before getBodyHeight reads them.
		if (pageNumber == 0) {
			page.setHeader(iFirstHeader);
			page.setFooter(iFirstFooter);
		} else {
			page.setHeader(iHeader);
			page.setFooter(iFooter);
		}

		double left = page.getBodyHeight();
		List<LineToPrint> l = new ArrayList<>();
		while (index < iLines.length) {
			int height = iLines[index].getFullHeight();
			// A PageBreak row is consumed but not stored, and it ends the page.
			if (iLines[index] instanceof PageBreak) {
				index++;
				break;
			} else if (left >= height || l.isEmpty()) {
				l.add(iLines[index]);
				left -= height;
				index++;
			} else {
				break;
			}
		}

		LineToPrint[] pg = new LineToPrint[l.size()];
		for (int i = 0; i < pg.length; i++) {
			pg[i] = l.get(i);
		}
		return pg;
	}




	/**
	 * Vypise hlavicku na konkretne pozicii
	 */ 
	private void printHeader(Graphics graphics, PrintPage pageFormat, int pageIndex)
	{
		if(iHeaderPrinter != null){
			iHeaderPrinter.printHeader(graphics, pageFormat, pageIndex);
		}
	}

	/**
	 * Vypise paticu na konkretne pozici
	 */ 
	private void printFooter(Graphics graphics, PrintPage pageFormat, int pageIndex)
	{
		if(iFooterPrinter != null){
			iFooterPrinter.printFooter(graphics, pageFormat, pageIndex);
		}
	}

	/**
	 * Vypise riadky strany (teda data)
	 */ 
	private void printBody(Graphics graphics, PrintPage pageFormat, int pageIndex)
	{
		// pageIndex is 1-based here, so 1 matches page 0 in createPage. The reset is needed
		// because pagination left iPage holding the last page's values.
		if (pageIndex == 1) {
			pageFormat.setHeader(iFirstHeader);
			pageFormat.setFooter(iFirstFooter);
		} else {
			pageFormat.setHeader(iHeader);
			pageFormat.setFooter(iFooter);
		}
		
		int pageNumber = pageIndex - 1;
		LineToPrint[] lines = iPages.get(pageNumber);

		double currentPosition = pageFormat.getBodyY();

		for (int i=0; i<lines.length; i++)
		{ 
			currentPosition = printLine(currentPosition, lines[i], graphics, pageFormat);
		}
	}

	/**
	 * Vypise riadok (teda data)
	 */ 
	private double printLine(double position, LineToPrint line, Graphics graphics, PrintPage pageFormat)
	{
		if(line.getUpperDistance() != null)
		{
			position += line.getUpperDistance().doubleValue();
		}

		// Adding the tallest font size puts the drawString baseline at the bottom of the line.
		position += line.getHeight();

		for (int i=0; i<line.getColumnCount(); i++)
		{
			ColumnToPrint column = line.getColumn(i);
			double printPosition = position;
			if(column.getVPosition() != null)
			{
				printPosition += column.getVPosition().intValue();
			}
			graphics.setFont(column.getFont());
            
			String text = column.getText();
			if (text == null || text.length()==0) {
				text = " ";
			}
			// Characters are dropped from the end until the text fits end - start. This cut is
			// skipped when end is not past start.
			if (column.getEnd() > column.getStart()) {
				int length = column.getEnd() - column.getStart();
				while (text.length() > 0) {
					int strlen = graphics.getFontMetrics().stringWidth(text);
					if (strlen > length) {
						text = text.substring(0,text.length()-1);
					} else {
						break;
					}
				}
			}
			// A second cut keeps the text inside the imageable width from the column start. For
			// example, a width of 450 and a start of 100 leave 350.
			int pageWidth = (int)pageFormat.getImageableWidth() - column.getStart();
			while (text.length() > 0) {
				int strlen = graphics.getFontMetrics().stringWidth(text);
				if (strlen > pageWidth) {
					text = text.substring(0,text.length()-1);
				} else {
					break;
				}
			}
			if (text.length()>0) {
				graphics.drawString(text, column.getStart() + (int)pageFormat.getImageableX(), (int)printPosition);
			}
		}

		if(line.getLowerDistance() != null)
		{
			position += line.getLowerDistance().intValue();
		}
		return position;
	}

	private LineToPrint[] preprocessLines(LineToPrint[] ltp, Graphics graphics, PageFormat pageFormat) {
		List<LineToPrint> list = new ArrayList<>();
		list.addAll(Arrays.asList(ltp));
		for (int i = 0; i < list.size(); i++) {
			LineToPrint line = list.get(i);
			// The clone carries the second part of any split column.
			LineToPrint line2 = (LineToPrint)(line.clone());
			if (line instanceof PageBreak) {
				continue;
			}
			int columns = line.getColumnCount();
			boolean divided = false;
			for (int c = 0; c < columns; c++) {
				ColumnToPrint col1 = line.getColumn(c);
				ColumnToPrint col2 = line2.getColumn(c);
				String text = col1.getText();
				if (text != null && text.length()>0) {
					String texts[] = null;
					if (line.getWrap()) {
						int w = col1.getEnd();
						if (w == 0) {
							w = (int)pageFormat.getImageableWidth();
						}
						graphics.setFont(col1.getFont());
						texts = StringBreaker.breakStringFromWidth(text,
																   w - col1.getStart(),
																   graphics.getFontMetrics(),
																   true,
																   2);
					} else {
						texts = StringBreaker.breakMultipleLines(text,
																 2);
					}
					// A column that did not split prints blank in the continuation row.
					if (texts.length < 2) {
						col2.setText("");
					} else {
						col2.setText(texts[1]);
						col1.setText(texts[0]);
						divided = true;
					}
				}
			}
			// The continuation row goes right after its row, so the loop reaches it next and
			// splits its remainder again.
			if (divided) {
				// This removes the gap between the two parts.
				if (line.getIntelligentSpacing()) {
					line.setLowerDistance(null);
					line2.setUpperDistance(null);
				}
				list.add(i+1, line2);
			}
		}
		return list.toArray(new LineToPrint[list.size()]);
	}


	/** Creates pages if needed. */
	protected void createPagesIfNeeded(Graphics graphics, PageFormat pageFormat) {
		// Layout runs once, on the first callback, because splitting needs Graphics font metrics.
		if (iPages == null) {
			iLines = preprocessLines(iLines, graphics, pageFormat);
			createPages();
		}
		setNumberOfPages(iPages.size());
	}

  /**
   * There is no range check here: the page count is -1 until layout, and the inherited check would
   * reject every page.
   */
  public Printable getPrintable(int page) {
		return this;
	}

	public PageFormat getPageFormat(int page) {
		return iPage;
	}

	protected void computePages(Graphics graphics, PageFormat pageFormat) {
		createPagesIfNeeded(graphics, pageFormat);
	}

	/**
	 * The cast requires the print system to pass the PrintPage returned by getPageFormat.
	 */
	protected void paintGraphics(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		graphics.setColor(Color.black);
		printHeader(graphics, (PrintPage)pageFormat, pageIndex+1);
		printBody(graphics, (PrintPage)pageFormat, pageIndex+1);
		printFooter(graphics, (PrintPage)pageFormat, pageIndex+1);
	}
}
