/*
 * Formats lines of text as label commands and writes them to a socket. print calls connect, then
 * writes a header with the label origin, one positioned field per column of each line, the copy
 * count and a terminator. The constructor fills the shared barcode-to-command map and decides
 * local mode, and that mode sets what connect does.
 */
package com.renratra.utils.print.labels;

import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.print.ColumnToPrint;
import com.renratra.utils.print.LineToPrint;
import com.renratra.utils.print.barcode.Barcode;
import com.renratra.utils.print.barcode.BarcodeNotSuportedException;
import com.renratra.utils.ui.DialogException;

import java.awt.Point;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

public class ZebraLabelPrinter implements LabelPrinter {
	
	private static final String	CONNECT_ADDRESS	= "localhost";

	private static final int			CONNECT_PORT		= 4999;

	private static final Point DEFAULT_ORIG = new Point(30, 30);

	private static final String LINUX = "Linux";
	
	private InetAddress iAddr = null;

	private int iPort = CONNECT_PORT;

	private Point axisOrig;

	private final boolean iLocal;

	public ZebraLabelPrinter() {
			this(null, CONNECT_PORT, DEFAULT_ORIG);
	}

	public ZebraLabelPrinter(InetAddress addr, int port, Point orig) {
		// Each construction puts the same six entries into the static map again. Keys are the
		// BARCODES instances, compared by identity because Barcode does not override equals.
		codes.put(Barcode.BARCODES[Barcode.CODABAR], "^BKN,N,120,N,N,A,A");
		codes.put(Barcode.BARCODES[Barcode.CODE39], "^B3");
		codes.put(Barcode.BARCODES[Barcode.CODE11], "^B1");
		codes.put(Barcode.BARCODES[Barcode.CODABLOCK], "^BB");
		codes.put(Barcode.BARCODES[Barcode.EAN8], "^B8");
		codes.put(Barcode.BARCODES[Barcode.EAN13], "^BE");
		iAddr = addr;
		iPort = port;
		if (orig == null)
			axisOrig = DEFAULT_ORIG;
		else
			axisOrig = orig;
		
		// Local mode applies only when no address is given and os.name is not exactly "Linux"; on
		// Linux a null address falls back to localhost in connect.
		iLocal = !System.getProperty("os.name").equals(LINUX) && addr == null;
	}

	public void setAxisOrig(int x, int y) {
		axisOrig = new Point(x, y);
	}

	static private final Map< Barcode, String> codes =  new HashMap< Barcode, String>();

	private Socket s = null;

	private PrintStream out = null;

	protected void connect() throws IOException {
		s = null;
		out = null;

		// In local mode no socket is opened: a failure to load the driver class by name is shown
		// in a dialog, and connect returns with s and out left null.
		if(iLocal) {
			String drivername = "com.sun.comm.Win32Driver";
			Class driverClass;
			try {
				driverClass = Class.forName(drivername);
				if (driverClass == null) {
					JOptionPane.showMessageDialog(null, "Não é possível imprimir etiquetas neste computador", "Erro", JOptionPane.ERROR_MESSAGE);
				}
			} catch (Exception ex) {
				DialogException.showExceptionMessage(ex,
						"Não é possível imprimir etiquetas neste computador.", true);
			}
			return;
		}
		
		if (iAddr == null) {
			iAddr = InetAddress.getByName(CONNECT_ADDRESS);
		}

		try {
			s = new Socket(iAddr, iPort);
			// Output uses IBM850 without autoflush, so bytes leave on checkError or close.
			out = new PrintStream(s.getOutputStream(), false, "IBM850");
		} catch (NoRouteToHostException ex) {
			ErrorLogger.log("NoRouteToHost connecting to: " +iAddr + "/"+iPort);
			throw ex;
		}
	}
	
	@Override
	public void print(LineToPrint[] lines, int copies)
			throws IOException, BarcodeNotSuportedException {
		connect();
		out.println("^XA");
		out.println("^LH" + axisOrig.x + "," + axisOrig.y);

		// Each line moves down 30, and a column's x is its start plus 5 per column index plus 50,
		// e.g. column 2 starting at 100 prints at x 160.
		int h = 0;
		for (int l = 0; l < lines.length; ++l) {
			h += 30;
			int count = lines[l].getColumnCount();
			for (int c = 0; c < count; ++c) {

				ColumnToPrint column = lines[l].getColumn(c);
				out.println("^AE,N,3,1");
				out.println("^FO" + (column.getStart() + 5 * c + 50) + "," + h + "^FD" + correct(column.getText()) + "^FS");
			}
		}
		out.println("^PQ" + copies);
		out.println("^XZ");
		if(!iLocal) {
			// checkError flushes and reports write failures; the stream and socket are closed
			// before throwing, so the connection is released.
			boolean failed = out.checkError();
			out.close();
			s.close();
			if (failed) {
				throw new IOException("Erro ao enviar etiqueta para " + iAddr + "/" + iPort);
			}
		}
	}

	/**
	 * Replaces some accented capitals, lowercase a and o with tilde, and the ordinal indicators
	 * with plain letters; other characters pass unchanged.
	 */
	private static String correct(String str) {
		str = str.replace('\u00e3', 'a');
		str = str.replace('\u00c0', 'A');
		str = str.replace('\u00c1', 'A');
		str = str.replace('\u00c2', 'A');
		str = str.replace('\u00c3', 'A');
		str = str.replace('\u00c7', 'C');
		str = str.replace('\u00c8', 'E');
		str = str.replace('\u00c9', 'E');
		str = str.replace('\u00ca', 'E');
		str = str.replace('\u00cc', 'I');
		str = str.replace('\u00cd', 'I');
		str = str.replace('\u00ce', 'I');
		str = str.replace('\u00f5', 'o');
		str = str.replace('\u00d2', 'O');
		str = str.replace('\u00d3', 'O');
		str = str.replace('\u00d4', 'O');
		str = str.replace('\u00d5', 'O');
		str = str.replace('\u00d9', 'U');
		str = str.replace('\u00da', 'U');
		str = str.replace('\u00ba', 'o');
		str = str.replace('\u00aa', 'a');

		return str;
	}
}
