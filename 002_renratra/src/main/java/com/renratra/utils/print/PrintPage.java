package com.renratra.utils.print;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

/** Contains page size, imageable area and others page and format properties for print.
 */

public class PrintPage extends PageFormat
{
	private double iWidth;
	private double iHeight;
	private double iImageableX;
	private double iImageableY;
	private double iImageableWidth;
	private double iImageableHeight;
	private double iHeader = 0;
	private double iFooter = 0;

	/** Creates object. */
	public PrintPage(double width, double height, double imageableX, double imageableY, double imageableWidth, double imageableHeight) {
		this.iWidth = width;
		this.iHeight = height;
		this.iImageableWidth = imageableWidth;
		this.iImageableHeight = imageableHeight;
		this.iImageableX = imageableX;
		this.iImageableY = imageableY;
		Paper p = new Paper();
		p.setSize(this.iWidth, this.iHeight);
		p.setImageableArea(this.iImageableX, this.iImageableY, this.iImageableWidth, this.iImageableHeight);
		setPaper(p);
	}

	/** Sets header. */
	public void setHeader(double header) {
		this.iHeader = header;
	}

	/** Returns header. */
	public double getHeader() {
		return this.iHeader;
	}

	/** Sets footer. */
	public void setFooter(double footer) {
		this.iFooter = footer;
	}

	/** Returns footer. */
	public double getFooter() {
		return this.iFooter;
	}

	/** Return Y position for body. */
	public double getBodyY() { 
		// For example, imageable Y 36 and header 50 give 86.
		return getImageableY()+iHeader; 
	}

	/** Returns body height. */
	public double getBodyHeight() { 
		// For example, imageable height 770, header 50 and footer 30 give 690.
		return getImageableHeight()-iHeader-iFooter; 
	}
}
