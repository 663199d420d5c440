package com.renratra.swing.frame.masterframe;

import com.renratra.swing.label.EvoStateLabel;
import com.renratra.utils.images.ImageIconLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Status bar with a state label on the west and a 100-pixel-wide progress panel on the east. Each
 * message is stamped with the current time.
 */
public class EvoStatusBar extends JPanel {

	/************************************************************************************/
	/** Constants *******************************************************************/
	/************************************************************************************/
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Maximum length of the displayed message
	 */
	private static final int MAX_MESSAGE_SIZE = 100;

	/**
	 * The base path for all icons included in this package
	 */
	private static final String BASE_PATH = "com/renratra/swing/frame/masterframe/icons/"; //$NON-NLS-1$

	// icons
	/**
	 * The icon to be displayed when error
	 */
	private static final Icon ERROR_ICON =  
		ImageIconLoader.loadImageIconSilent(BASE_PATH + "error.png");

	/**
	 * The INFO icon to be displayed when nothing happens.
	 */
	private static final Icon INFO_ICON =  
		ImageIconLoader.loadImageIconSilent(BASE_PATH + "information.png");
	
	/**
	 * Time format for messages
	 */
	private static final DateFormat timeFormat = new SimpleDateFormat("HH':'mm':'ss");
	
	/**
	 * Color for error state
	 */
	private static final Color COLOR_ERROR = Color.RED;

	
	/************************************************************************************/
	/** Members *************************************************************************/
	/************************************************************************************/
	/**
	 * The panel containing progress bar and cancel button
	 */
	private final JPanel panelProgress = new JPanel();
	/**
	 * The label with icon and text
	 */
	private final EvoStateLabel labelStatusIcon = new EvoStateLabel();
	
	/**
	 * Last exception
	 */
	private Throwable lastException;

	/************************************************************************************/
	/** Constructor *********************************************************************/
	/************************************************************************************/
	/**
	 * Constructor
	 */
	public EvoStatusBar() {
		// Only the width counts here. BorderLayout stretches east components to the bar's height,
		// so the zero height is ignored.
		panelProgress.setPreferredSize(new Dimension(100, 0));
		setBorder(BorderFactory.createEtchedBorder());
		// false places the icon to the left of the text.
		labelStatusIcon.setLeftText(false);
		setLayout(new BorderLayout(15, 5));
		add(labelStatusIcon, BorderLayout.WEST);
		add(panelProgress, BorderLayout.EAST);
	}

	/************************************************************************************/
	/** UI methods **********************************************************************/
	/************************************************************************************/
	/**
	 * Resets the status bar.
	 * @param what message to display
	 */
	public void say(String what) {
		say(null, what, false);
	}
	
	/**
	 * Resets the status bar
	 * @param ex exception to be displayed
	 * @param what
	 * @param error
	 */
	public void say(Throwable ex, String what, boolean error) {
		// Messages longer than MAX_MESSAGE_SIZE are cut to 100 characters, trimmed, and given
		// "...". A 150-character message therefore shows at most 103 characters. Shorter messages
		// are only trimmed, and null stays null.
		what = (what == null ? null : (what.length() > MAX_MESSAGE_SIZE ? (what.substring(0, MAX_MESSAGE_SIZE).trim() + "...") :
			what.trim()));
		if (!error) {
			// replace a missing message with an empty one
			what = (what == null ? "" : what);
			String tooltip = toToolTip(what, lastException);
			labelStatusIcon.setState("<html><font color='gray'>[" + getTimeString() +"]</font> " + what, 
				tooltip, INFO_ICON);
			// A fresh JLabel's foreground is the look-and-feel default, so any earlier text color
			// is undone.
			labelStatusIcon.setForeground(new JLabel().getForeground());
		}
		// The label is disabled only when both the message and the last exception are null.
		labelStatusIcon.setEnabled(lastException != null || what != null);
		
	}

	/**
	 * Transforms the exception stack trace into HTML format for display.
	 * @param title
	 * @param ex
	 * @return
	 */
	private String toToolTip(String title, Throwable ex) {
		// Output is a bold title, then the exception message, then the stack frames. The counter
		// starts at 7 and drops after each frame, so at most eight frames are listed. A ninth
		// frame becomes a single "...".
		String result = "<html>";
		result += (title != null ? "<b>" + title + "</b><br>" : "");
		result += (ex != null ? ex.getMessage() + "<br>" : "");
		if (ex != null) {
			int max = 7;
			for (StackTraceElement e: ex.getStackTrace()) {
				if (max < 0) {
					result += "...<br>";
					break; 
				}
				result += e.toString() + "<br>";
				max--;
			}
			result += "</html>";
			return result;
		} else {
			return result;
		}
	}

	/**
	 * Returns the format time string in format HH:MM:SS.
	 * @return
	 */
	private String getTimeString() {
		// The shared static SimpleDateFormat keeps internal state, so this must run on one thread
		// at a time, such as the event dispatch thread.
		return timeFormat.format(new Date());
	}

	/**
	 * @return return the panelProgress
	 */
	public JPanel getPanelProgress() {
		return panelProgress;
	}
	
	
	
}
