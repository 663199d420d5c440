/*
 * Builds a label as one command string and sends its bytes to a print service the user picks in a
 * dialog. The label holds a barcode of the product code with the name and date text lines below
 * it, followed by a print count. The fields hold the layout; print picks the service and copy
 * count, and getCommandToPrint assembles the lines from the three formatting helpers.
 */
package com.renratra.utils.print.labels;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;

public class EPLLabelPrinter {
	private Point axisOrig = null;
	private Integer narrowBarWidth = null;
	private Integer wideBarWidth = null;
	private Integer barCodeheight = null;
	private String humanReadable = null;
	private Integer font = null;
	private Integer horizontalMultiplier = null;
	private Integer verticalMultiplier = null;
	private Component component;

	public EPLLabelPrinter(Component component) {
		// Defaults are origin (210,10), bar widths 2 and 5, height 75, human-readable flag "B",
		// font 2 and both multipliers 1.
		this(component, new Point(210, 10), Integer.valueOf(2), Integer.valueOf(5), Integer.valueOf(75), "B",
				Integer.valueOf(2), Integer.valueOf(1), Integer.valueOf(1));
	}

	public EPLLabelPrinter(Component component, Point axisOrig, Integer narrowBarWidth, Integer wideBarWidth,
			Integer barCodeheight, String humanReadable, Integer font, Integer horizontalMultiplier,
			Integer verticalMultiplier) {
		this.axisOrig = axisOrig;
		this.narrowBarWidth = narrowBarWidth;
		this.wideBarWidth = wideBarWidth;
		this.barCodeheight = barCodeheight;
		this.humanReadable = humanReadable;
		this.font = font;
		this.horizontalMultiplier = horizontalMultiplier;
		this.verticalMultiplier = verticalMultiplier;
		this.component = component;
	}

	public void print(String productInternalCode, String name, String date, int count) {
		DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
		PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();
		PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
		// The lookup runs while aset is still empty, so the copy count does not filter services;
		// Copies rejects values below 1, which is why max turns 0 into 1.
		PrintService[] services = PrintServiceLookup.lookupPrintServices(flavor, aset);
		// The dialog starts with the caller's count, which the user may change there.
		aset.add(new Copies(Math.max(1, count)));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// The dialog opens at a quarter of the screen size, e.g. (480, 270) on a 1920x1080 screen.
		int x = (int) dim.getWidth() / 4;
		int y = (int) dim.getHeight() / 4;
		PrintService service = ServiceUI.printDialog(component.getGraphicsConfiguration(), x, y, services, defaultService,
				flavor, aset);
		// A null service means the dialog was cancelled, and nothing is sent.
		if (service != null) {
			DocPrintJob pj = service.createPrintJob();
			// The copy count comes from the Copies attribute, as the dialog left it.
			Copies copies = (Copies) aset.get(Copies.class);
			// The count goes into the command's P line, and pj.print gets no attributes, so copies
			// are not also requested from the service.
			String commandString = getCommandToPrint(productInternalCode, name, date, copies == null ? count : copies.getValue());
			byte[] bs = commandString.getBytes();
			ByteArrayInputStream instream = new ByteArrayInputStream(bs);
			Doc doc = new SimpleDoc(instream, flavor, null);
			try {
				pj.print(doc, null);
			} catch (PrintException pe) {
				// Print failures only go to standard error, and the caller gets no signal.
				pe.printStackTrace();
			}
		}
	}

	/**
	 * Stacks three elements from axisOrig: the barcode at the origin, the name 110 lower and the
	 * date 30 below that. With the defaults this gives B210,10,..., A210,120,... and A210,150,...,
	 * then P and the count, with each line ending in a newline.
	 */
	private String getCommandToPrint(String productInternalCode, String name, String date, int count) {
		String barcodeToPrint = getCode39Command(productInternalCode, axisOrig, narrowBarWidth, wideBarWidth, barCodeheight,
				humanReadable);
		Point aux = new Point(axisOrig.x, axisOrig.y + 110);
		String nameToPrint = getTextCommand(convertString(name), aux, font, horizontalMultiplier, verticalMultiplier);
		aux.y += 30;
		String dateToPrint = getTextCommand(convertString(date), aux, font, horizontalMultiplier, verticalMultiplier);
		return "N\n" + barcodeToPrint + "\n" + nameToPrint + "\n" + dateToPrint + "\n" + "P" + count + "\n";
	}

	/**
	 * Text under 36 characters uses the configured font, and longer text uses font minus one (2
	 * becomes 1). Length is measured after convertString, so each escaped character counts as two.
	 */
	private String getTextCommand(String text, Point origin, Integer fontInteger, Integer horiInteger, Integer vertInteger) {
		String output = null;
		if (text.length() < 36)
			output = "A" + origin.x + "," + origin.y + "," + "0," + fontInteger + "," + horiInteger + "," + vertInteger + ","
					+ "N" + "," + "\"" + text + "\"";
		else
			output = "A" + origin.x + "," + origin.y + "," + "0," + (fontInteger.intValue() - 1) + "," + horiInteger + ","
					+ vertInteger + "," + "N" + "," + "\"" + text + "\"";
		return output;
	}

	private String getCode39Command(String productInternalCode, Point origin, Integer narrowBarWidth, Integer wideBarWidth,
			Integer barCodeHeight, String humanReadable) {
		String output = null;
		// With the defaults and code P123 this yields B210,10,0,3,2,5,75,B,"P123".
		output = "B" + origin.x + "," + origin.y + "," + "0,3," + narrowBarWidth + "," + wideBarWidth + "," + barCodeHeight + ","
				+ humanReadable + "," + "\"" + productInternalCode + "\"";
		return output;
	}

	/**
	 * Each match of the one-character pattern made from code i becomes a backslash followed by a
	 * double quote. In replaceAll's replacement syntax, the literal's four backslashes yield one
	 * backslash and the escaped quote yields a quote.
	 */
	private String convertString(String s) {
		String output = null;
		int i = 34;
		String aux = new Character((char) i).toString();
		output = s.replaceAll(aux, "\\\\\"");
		return output;
	}

	public Point getAxisOrig() {
		return axisOrig;
	}

	public void setAxisOrig(Point axisOrig) {
		this.axisOrig = axisOrig;
	}

	public Integer getNarrowBarWidth() {
		return narrowBarWidth;
	}

	public void setNarrowBarWidth(Integer narrowBarWidth) {
		this.narrowBarWidth = narrowBarWidth;
	}

	public Integer getWideBarWidth() {
		return wideBarWidth;
	}

	public void setWideBarWidth(Integer wideBarWidth) {
		this.wideBarWidth = wideBarWidth;
	}

	public Integer getBarCodeheight() {
		return barCodeheight;
	}

	public void setBarCodeheight(Integer barCodeheight) {
		this.barCodeheight = barCodeheight;
	}

	public String getHumanReadable() {
		return humanReadable;
	}

	public void setHumanReadable(String humanReadable) {
		this.humanReadable = humanReadable;
	}
}
