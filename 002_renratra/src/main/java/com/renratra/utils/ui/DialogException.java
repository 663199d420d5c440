/*
 * Shows an exception in an error dialog whose "Detalhes" button opens the stack trace, which can
 * then be printed. It may also log the exception and may end the process. Every entry point
 * funnels into the four-argument showException. Static fields carry a one-shot custom message and
 * send flag from showExceptionMessage into that call, so this state is shared by all callers.
 */
package com.renratra.utils.ui;

import com.renratra.utils.Singleton;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.error.ErrorTranslator;
import com.renratra.utils.print.ColumnToPrint;
import com.renratra.utils.print.LineToPrint;
import com.renratra.utils.print.PrintHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DialogException {
	/**
	 * Dialog text is cut to this many characters; the full trace stays available under details.
	 */
	private static final int MAX_MESSAGE_LENGTH = 100;
	private static final String DEV_USER = "userexp";

	public static final boolean SEND = true;
	public static final boolean DONT_SEND = false;

	static boolean iQuit;
	static String iMessage = "";
	static boolean iSend = true;

	/**
	 * The dialog is only shown when the "USERNAME" singleton equals DEV_USER; for anyone else the
	 * exception is ignored.
	 */
	public static void showDebugException(Exception ex) {
		String currentUser = (String) Singleton.getInstance("USERNAME");
		if (DEV_USER.equals(currentUser))
			showException(ex);
	}

	public static void showExceptionMessage(Exception ex, String message, boolean send) {
		showExceptionMessage(null, ex, message, send);
	}

	public static void showExceptionMessage(JFrame frame, Exception ex, String message, boolean send) {
		// Both values are consumed by the next showException call.
		iMessage = message;
		iSend = send;
		showException(frame, ex, false, null);
	}

	public static void showException(Exception ex) {
		showException(ex, false);
	}

	public static void showException(Exception ex, String prefix) {
		showException(ex, false, prefix);
	}

	public static void showException(JFrame frame, Exception ex) {
		showException(frame, ex, false, null);
	}

	public static void showException(Exception ex, boolean quit) {
		showException(ex, quit, null);
	}

	public static void showException(Exception ex, boolean quit, String prefix) {
		showException(null, ex, quit, prefix);
	}

	public static void showException(JFrame frame, Exception ex, boolean quit, String prefix) {
		String[] options;
		int result;
		String text, error;

		iQuit = quit;
		// A custom message is used once and then nulled, so later calls fall back to
		// ex.getMessage().
		if (iMessage == null || iMessage.trim().length() == 0) {
			text = ex.getMessage();
		} else {
			text = iMessage;
			iMessage = null;
		}
		if (prefix != null) {
			text = prefix + '\n' + text;
		}
		StringWriter stream = new StringWriter();
		// StringFilter drops carriage returns and tabs, so the trace splits cleanly on newlines
		// for display and printing.
		StringFilter filter = new StringFilter(stream);
		PrintWriter writer = new PrintWriter(filter);
		ex.printStackTrace(writer);
		writer.flush();
		String trace = stream.toString();
		// A translated error replaces the whole text, prefix included, and also suppresses logging
		// below.
		if ((error = ErrorTranslator.getErrorText(trace)) != null) {
			text = error;
		}

		if (iSend && error == null) {
			ErrorLogger.logException(ex);
		}
		// Resetting limits the effect of DONT_SEND to this one call.
		iSend = true;

		options = new String[] { "OK", "Detalhes" };

		// Example: a 150-character message keeps its first 100 characters.
		if (text!=null && text.length() > MAX_MESSAGE_LENGTH) {
			text = text.substring(0, MAX_MESSAGE_LENGTH);
		}
		result = JOptionPane.showOptionDialog(
				frame,
				ex.getClass().getName() + "\n" + text,
				"Erro!",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.ERROR_MESSAGE,
				null,
				options,
				options[0]);
		// Index 1 is "Detalhes". Closing the dialog returns -1, which shows nothing.
		if (result == 1) {
			showTraceInformation(frame, trace);
		}
		// The trace dialog is modal, so the exit waits until the user closes it.
		if (iQuit) {
			System.exit(-1);
		}
	}

	private static void showTraceInformation(JFrame frame, String trace) {
		final JDialog dlg = new JDialog(frame, "Stack trace information", true);
		dlg.setSize(new Dimension(640, 480));
		if (frame != null) {
			dlg.setLocationRelativeTo(frame);
		}

		dlg.getContentPane().setLayout(new BorderLayout());
		dlg.setResizable(false);

		JPanel p;
		p = new JPanel();
		p.setVisible(true);
		dlg.getContentPane().add(p, BorderLayout.SOUTH);
		{
			p.setLayout(new FlowLayout());
			JButton b = new JButton("OK");
			b.setVisible(true);
			p.add(b);
			JButton b2 = new JButton("Imprimir");
			b2.setVisible(true);
			p.add(b2);
		}

		JScrollPane s = new JScrollPane();
		s.setVisible(true);
		dlg.getContentPane().add(s, BorderLayout.CENTER);
		final JTextArea ta = new TempJTextArea();
		ta.setText(trace);
		ta.setVisible(true);
		ta.setEditable(false);
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		s.setViewportView(ta);

		((JButton) p.getComponent(0)).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				dlg.setVisible(false);
				dlg.dispose();
			}
		});
		((JButton) p.getComponent(1)).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				printTrace(trace);
			}
		});

		dlg.setVisible(true);
	}

	private static void printTrace(String trace) {
		// Each trace line becomes one printable line with a single 12-point Times column.
		String breaked[] = trace.split("\n");
		LineToPrint[] ltp = new LineToPrint[breaked.length];
		for (int i = 0; i < breaked.length; i++) {
			ltp[i] = new LineToPrint(
					new ColumnToPrint[] { new ColumnToPrint(breaked[i], new Font("Times", 0, 12), 0, 0) },
					null,
					null,
					true,
					false);
		}
		try {
			// Any exception from the PrintHandler constructor is logged rather than shown.
			PrintHandler ph = new PrintHandler(null, null, ltp, 0, 0, 0, 0, true);
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}
	}
}
