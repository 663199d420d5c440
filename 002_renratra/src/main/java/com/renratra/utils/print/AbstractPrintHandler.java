package com.renratra.utils.print;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

/**
 * AbstractPrintHandler is automatically handle print functions
 * this class should be use for print, for example, reports
 */

public abstract class AbstractPrintHandler implements Printable, Pageable
{
	/** Page properties of all pages */
	private final PageFormat PAGE_FORMAT;
    
	/** Print dialog is shown */
	private final boolean SHOW_DIALOG;
    
	/** Number of pages */
	private int pages = 1;

	/**
	 * Creates new instance of AbstractPrintHandler
	 * All pages are automaticaly  formated by this paramater.
	 * @param pageFormat page format for print
	 * @param showDialog if is true paint print dialog when print otherwise no dialog was shown
	 */
	public AbstractPrintHandler(PageFormat pageFormat, boolean showDialog)
	{
		// The same format object is returned for every page index.
		this.PAGE_FORMAT = pageFormat;
		this.SHOW_DIALOG = showDialog;
	}
    
	/** Prints the document on the default printer, or on the printer named by
	 * the system property evutils.defaultprinter, optionally after showing the print dialog.
	 **/
	public void print() throws Exception
	{
		DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
		PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
		
		// This is null when no printer is installed. The property only replaces it if a service
		// has exactly that name; otherwise the default is kept.
		PrintService service = PrintServiceLookup.lookupDefaultPrintService();
		String property = System.getProperty("evutils.defaultprinter");
		System.out.println("\n*****DEFAULT*******\n\n\nPROP: "+property);
		if(property != null) {
			System.out.println("\n************\n\n\nPROP: "+property);
			PrintService[] services =  PrinterJob.lookupPrintServices();
			for (int i = 0; i < services.length; i++) {
				if( property.equals( services[i].getName()))
				{
					service = services[i];
					break;
				}
			}
		}
        
		if(SHOW_DIALOG)
		{
			// This returns null when the user cancels the dialog. The check below then skips
			// printing.
			service = ServiceUI.printDialog(
				null, 200, 200,
				PrinterJob.lookupPrintServices(), service, flavor, pras);
		}
                
		if(service != null)
		{
			DocPrintJob job = service.createPrintJob();
			// The handler itself is the document. The PAGEABLE flavor requires the print data to
			// implement Pageable, which this class does.
			Doc doc = new SimpleDoc(this, flavor, null);
			job.print(doc,null);
		}
	}
    
	/** Prints the page with the given index.
	 * 
	 * @param graphics print graphics
	 * @param pageFormat print page format
	 * @param pageIndex page index number
	 * @return Printable.PAGE_EXISTS or Printable.NO_SUCH_PAGE
	 * @throws PrinterException
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) 
		throws PrinterException
	{
		// This runs before the page-count check so a subclass can set the count on the first call.
		// The print system calls this method for each page, so computePages runs repeatedly.
		computePages(graphics, pageFormat);
		int result = Printable.NO_SUCH_PAGE;
		// Page indexes are zero-based. Returning NO_SUCH_PAGE for an index at or past the count
		// ends the job.
		if (pageIndex < getNumberOfPages())
		{        
			paintGraphics(graphics, pageFormat, pageIndex);
			result = Printable.PAGE_EXISTS;
		}
		return result;
	} 
    
	/** Definicia poctu stran tlace
	 */ 
	protected void setNumberOfPages(int numberOfPages)
	{
		pages = numberOfPages;
	}
    
	/** Vrati pocet stran tlace
	 */
	public int getNumberOfPages() 
	{
		return pages;
	}
    
	/** Vrati pageformat pre konkretnu cislo strany
	 */
	public PageFormat getPageFormat(int page)
		throws IndexOutOfBoundsException 
	{
		if (page >= pages) 
		{
			throw new IndexOutOfBoundsException(""+page+">="+pages);
		}
		return PAGE_FORMAT;
	} 

	/**
	 * Returns the <code>Printable</code> instance 
	 * responsible for rendering the page specified by 
	 * <code>page</code>.
	 * @param page the zero based index of the page whose
	 *         <code>Printable</code> should be returned.
	 * @return the <code>Printable</code> that renders the page.
	 * @exception IndexOutOfBoundsException the <code>page</code>
	 *            is not less than the number of pages.
	 * @see Printable
	 */
	public Printable getPrintable(int page)
		throws IndexOutOfBoundsException 
	{
		if (page >= pages) 
		{
			throw new IndexOutOfBoundsException(""+page+">="+pages);
		}
		return this;
	} 
    
	
	/** Vykona reaclkulaciu poctu stran dokumentu potrebny pre jeho tlac
	 */
	protected void computePages(Graphics graphics, PageFormat pageFormat) 
	{
	}
    
	/** Vypise obsah konkretnej strany tlace
	 */
	abstract protected void paintGraphics(
		Graphics graphics, PageFormat pageFormat, int pageIndex);
}
