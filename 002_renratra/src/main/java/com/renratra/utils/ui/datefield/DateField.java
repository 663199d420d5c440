/*
 * Builds a row of Swing inputs for a contiguous run of day, month and year inside a
 * caller-supplied GridBagLayout container, and converts between those inputs and java.util.Date.
 * The constructor picks the fields from the start and end indices, adds them left to right with
 * "/" labels between them, and then clears them with setDate(null). getDate reads back through
 * getYear, getMonth and getDay, which supply fixed values for absent fields and throw
 * BadDateException subclasses for bad text. Key releases and combo item changes call
 * dateFieldChanged, which notifies the registered listeners. Static helpers format and parse date
 * strings with the same dividers and month abbreviations.
 */
package com.renratra.utils.ui.datefield;

import com.renratra.utils.documents.DayDocument;
import com.renratra.utils.documents.MonthNumberDocument;
import com.renratra.utils.documents.MonthTextDocument;
import com.renratra.utils.documents.YearDocument;
import com.renratra.utils.strings.NumberString;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class DateField implements DateFieldInterface
{
	
	/**
	 * Field indices used as the inclusive start and end of the shown range, so DAY to YEAR shows
	 * all three fields and MONTH to YEAR leaves out the day.
	 */
	public static final int DAY = 0;
	public static final int MONTH = 1;
	public static final int YEAR = 2;
	
	/**
	 * Chooses how the month is written, as 1-based numbers or as the abbreviations in
	 * MONTH_TEXT_DATA, in both the text-field and combo forms.
	 */
	public static final int MONTH_NUMBER = 0;
	public static final int MONTH_TEXT = 1;
	
	//
	// Text to be placed dividing day, month and year
	//
	private static final String DIVIDER_TEXT = "/";
	/**
	 * Only parseDate uses this, as a fallback when the text has no "/"; formatDate and the divider
	 * labels always use DIVIDER_TEXT.
	 */
	private static final String ALTERNATIVE_DIVIDER_TEXT = "-";
	
	
	//
	// Dimensions to be used by each field
	//
	protected static final int FIELD_HEIGHT	= new JTextField().getPreferredSize().height;
	/**
	 * Widths in pixels passed to setSize, setPreferredSize and findLocation; a month combo adds
	 * POPUP_WIDTH, so a MONTH_TEXT combo is 30 + 20 = 50 wide.
	 */
	protected static final int DAY_WIDTH = 20;
	protected static final int MONTH_NUMBER_WIDTH = 20;
	protected static final int MONTH_TEXT_WIDTH = 30;
	protected static final int YEAR_WIDTH = 45;
	protected static final int SEPARATOR_WIDTH = 10;
	protected static final int POPUP_WIDTH = 20;
	
	//
	// Data to be used on Combo Boxes
	//
	private static final String[] MONTH_TEXT_DATA = 
		{ "Jan", "Fev", "Mar", "Abr", "Mai",
		  "Jun", "Jul", "Ago", "Set",
		  "Out", "Nov", "Dez", "" };
	/**
	 * Both month lists end with an empty entry that stands for "no month": setMonth(null) selects
	 * it in the combo, getMonth returns null while it is selected, and getMonthByText stops before
	 * it.
	 */
	private static final String[] MONTH_NUMBER_DATA = 
		{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", ""};
	
	//
	// Default values for each field
	//
	
	private static final int DEFAULT_DAY  = 1;
	/**
	 * DEFAULT_MONTH is already zero-based for Calendar.set and is used by getDate when there is no
	 * month field; DEFAULT_YEAR is what getYear returns when there is no year field.
	 */
	private static final int DEFAULT_MONTH = 0;
	private static final int DEFAULT_YEAR = 1900;
	
	//
	// Number of digits for each field
	//
	private static final int DAY_DIGITS = 2;
	/**
	 * Digit counts handed to NumberString.padZeros by formatDate.
	 */
	private static final int MONTH_DIGITS = 2;
	private static final int YEAR_DIGITS = 4;
	
	
	//
	// Components.
	//
	private JTextField iDayTextField 	= null;
	/**
	 * Holds a JTextField when iMonthMenu is false and a JComboBox when it is true, and each access
	 * casts according to that flag or an instanceof test.
	 */
	private JComponent iMonthTextField 	= null;
	private JTextField iYearTextField 	= null;
	
	//
	// From where to where fields will show
	//
	private int iStart;
	/**
	 * Kept so that clone can rebuild a field with the same range.
	 */
	private int iEnd;
	
	//
	// Where to put the components
	//
	private Container iContainer;
	
	//
	// What type (Menu/Text Field) for month field
	//
	private int iMonthType;
	/**
	 * True gives a non-editable combo box for the month, and false gives a text field with a
	 * filtering document.
	 */
	private boolean iMonthMenu;
	
	/**
	 * Running x coordinate advanced by findLocation, so each setLocation places a component just
	 * right of the previous one.
	 */
	private int iMaximumRight = 0;
	
	// Listeners
	private Vector<DateFieldChangeListener> iListeners = null;
	
	/**
	 * Both stay null when the container is null, and only code paths that first check for a
	 * container use them.
	 */
	private GridBagLayout gridbag;
	private GridBagConstraints constraints;
	
	/**
	 * Remembered so that setEnabled and setEditable can combine both flags on the month combo,
	 * which this class drives only through its enabled state.
	 */
	private boolean isEnabled = true;
	
	private boolean isEditable = true;

	/**
	 * Creates only the fields inside the start..end range and adds them in order with the shared
	 * constraints. The last field gets gridwidth REMAINDER so that it closes the grid row. For
	 * example, MONTH..YEAR gives month, divider and year, with REMAINDER set just before the year.
	 * With a null container the fields are still created, but nothing is added and no dividers are
	 * made.
	 */
	public DateField(int start, int end, Container container, int month_type, boolean menu)
	{
		iStart 	= start;
		iEnd 	= end;
		iContainer = container;
		iMonthType = month_type;
		iMonthMenu = menu;
		
		// Listeners initialization
		iListeners = new Vector<DateFieldChangeListener>();
		
		// GridBagLayout.setConstraints stores a copy, so later changes to gridwidth on this one
		// object affect only the components added after them.
		if (iContainer != null)
		{

			///////////////////////////////////////
			// Container layout initialization
			///////////////////////////////////////

			gridbag = new GridBagLayout();
			iContainer.setLayout(gridbag);

			/// GridBag constraints
			constraints = new GridBagConstraints();
			constraints.insets = new Insets(0,2,0,2);
			constraints.weightx = 0;
			constraints.gridwidth = 1;
			constraints.weighty = 0;
			constraints.gridheight = 1;

		}
		

		// The day needs start at DAY and the year needs end at YEAR, so a range such as DAY..MONTH
		// has no year field.
		boolean day = (start == DAY);
		boolean month = ((start <= MONTH) && (end >= MONTH));
		boolean year = (end == YEAR);
		
		if (day)
		{
			if (!month && !year && constraints != null)
				constraints.gridwidth = GridBagConstraints.REMAINDER;
			addDay(container);
		}
		
		// A divider follows the day only when another field comes after it.
		if (day && (month || year)) addDivider(container);	
		
		if (month)
		{
			if (!year && constraints != null)
				constraints.gridwidth = GridBagConstraints.REMAINDER;
			addMonth(container);
		}
		
		if (month && year) addDivider(container);
		
		if (year)
		{
			if (constraints != null)
				constraints.gridwidth = GridBagConstraints.REMAINDER;
			addYear(container);
		}
		
		// Clears every field; for a month combo this selects the trailing blank entry, not the
		// first month that the combo selects when items are added.
		setDate(null);
	}
	
	/**
	 * The label is not stored, so setEnabled and setEditable never reach it, but it still reserves
	 * SEPARATOR_WIDTH through findLocation.
	 */
	private void addDivider(Container container)
	{
		if (container == null) return;
		
		JLabel label = new JLabel();
		label.setText(DIVIDER_TEXT);
		label.setVisible(true);
		label.setSize(new Dimension(SEPARATOR_WIDTH, FIELD_HEIGHT));
		label.setLocation(findLocation(SEPARATOR_WIDTH));
		label.setHorizontalAlignment(JLabel.CENTER);
		
		gridbag.setConstraints(label, constraints);
		
		container.add(label);
	}
	
	/**
	 * The day text is limited by DayDocument, and every key release fires dateFieldChanged,
	 * whether or not the text changed.
	 */
	private void addDay(Container container)
	{
		iDayTextField = new JTextField();
		
		iDayTextField.setVisible(true);
		iDayTextField.setSize(new Dimension(DAY_WIDTH, FIELD_HEIGHT));
		iDayTextField.setPreferredSize(new Dimension(DAY_WIDTH, FIELD_HEIGHT));
		iDayTextField.setLocation(findLocation(DAY_WIDTH));
		
		iDayTextField.setDocument(new DayDocument());
		
		if (container != null)
		{
			gridbag.setConstraints(iDayTextField, constraints);
			container.add(iDayTextField);
		}
		
		iDayTextField.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
				dateFieldChanged();
			}
		});
	}
	
	/**
	 * Builds the month input in one of four forms set by iMonthMenu and iMonthType. A text field
	 * gets a MonthTextDocument or MonthNumberDocument and reports key releases. A combo gets the
	 * 13 entries of the chosen list and reports item state changes, which Swing fires for both the
	 * deselected and the newly selected item.
	 */
	private void addMonth(Container container)
	{
		if (!iMonthMenu)
		{
			iMonthTextField = new JTextField();
			((JTextField) iMonthTextField).addKeyListener(new KeyAdapter()
					{
				public void keyReleased(KeyEvent e)
				{
					dateFieldChanged();
				}
					});
		}
		else
		{
			iMonthTextField = new JComboBox();
			((JComboBox) iMonthTextField).setEditable(false);

			((JComboBox) iMonthTextField).addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					dateFieldChanged();
				}
			});
		}
		// For example, a numeric month in a combo is 20 + 20 = 40 pixels wide, and a numeric month
		// in a text field is 20.
		int monthWidth = (iMonthType == MONTH_TEXT? MONTH_TEXT_WIDTH :
			MONTH_NUMBER_WIDTH)
				+ (iMonthMenu? POPUP_WIDTH : 0);
		iMonthTextField.setVisible(true);
		iMonthTextField.setSize(new Dimension(monthWidth, FIELD_HEIGHT));
		iMonthTextField.setPreferredSize(new Dimension(monthWidth, 
				FIELD_HEIGHT));
		iMonthTextField.setLocation(findLocation(monthWidth));
		
		if (!iMonthMenu)
		{
			Document monthDocument;
			
			if (iMonthType == MONTH_TEXT)
				monthDocument = new MonthTextDocument();
			else
				monthDocument = new MonthNumberDocument();
			
			((JTextField) iMonthTextField).setDocument(monthDocument);
		}
		else
		{
			if (iMonthType == MONTH_TEXT)
				addData((JComboBox) iMonthTextField, MONTH_TEXT_DATA);
			else
				addData((JComboBox) iMonthTextField, MONTH_NUMBER_DATA);
		}
		
		if (container != null)
		{
			gridbag.setConstraints(iMonthTextField, constraints);
			container.add(iMonthTextField);
		}
	}
	
	private void addYear(Container container)
	{
		iYearTextField = new JTextField();
		
		iYearTextField.setVisible(true);
		iYearTextField.setSize(new Dimension(YEAR_WIDTH, FIELD_HEIGHT));
		iYearTextField.setPreferredSize(new Dimension(YEAR_WIDTH, 
				FIELD_HEIGHT));
		iYearTextField.setMinimumSize(new Dimension(YEAR_WIDTH, FIELD_HEIGHT));
		iYearTextField.setLocation(findLocation(YEAR_WIDTH));
		iYearTextField.setDocument(new YearDocument());
		
		if (container != null)
		{
			gridbag.setConstraints(iYearTextField, constraints);
			container.add(iYearTextField);
		}
		
		iYearTextField.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
				dateFieldChanged();
			}
		});
	}
	
	/**
	 * Returns the current right edge and then moves it by width. A DAY..YEAR row with a numeric
	 * month text field therefore puts day, divider, month, divider and year at x = 0, 20, 30, 50
	 * and 60.
	 */
	private Point findLocation(int width)
	{
		Point p = new Point(iMaximumRight, 0);
		iMaximumRight = iMaximumRight + width;
		return p;
	}
	
	private void addData(JComboBox comboBox, String[] data)
	{
		for (int i = 0; i < data.length; i++)
			comboBox.addItem(data[i]);
	}
	
	/**
	 * Returns null if any present field is empty or the blank month is selected, and absent fields
	 * take their fixed values. Only year, month and day are set on a fresh Calendar, so the Date
	 * keeps the current time of day. Example: day "15", month 3 and year "2020" give calendar
	 * month 3 - 1 = 2, which is 15 March 2020.
	 */
	public Date getDate() throws BadDateException
	{
		Calendar calendar = Calendar.getInstance();
		
		// Any BadDateException from these getters propagates unchanged, and getDay reads month and
		// year again for its range check.
		if ((getYear() == null) || (getMonth() == null) || (getDay() == null))
			return null;
		
		calendar.set(getYear().intValue(), 
				(iMonthTextField != null ? getMonth().intValue() - 1 : DEFAULT_MONTH), 
				getDay().intValue());
		return calendar.getTime();
	}
	
	/**
	 * Returns null when the day text is empty or the month or year is missing, so an incomplete
	 * date never reaches the range check. A value outside 1 to getNumberDays(month, year) throws
	 * BadDayException, and non-numeric text throws BadDateTextFormatException. Without a day field
	 * the result is 1.
	 */
	public Integer getDay() throws BadDateException
	{
		if (iDayTextField != null)
		{
			if ((iDayTextField.getText().length() == 0) 
					||
					(getMonth() == null) ||
					(getYear() == null))
				return null;
			
			try 
			{
				int val = Integer.parseInt(iDayTextField.getText());
				
				if ((val < 1) || (val > getNumberDays(getMonth().intValue(), 
						getYear().intValue())))
				{
					throw new BadDayException("Bad day: " + val);
				}
				
				return new Integer(val);
			}
			catch (NumberFormatException ex)
			{
				throw new BadDateTextFormatException("Bad day format: " +
						ex.getMessage());
			}
		}
		else return new Integer(1);
	}
	
	/**
	 * Returns a 1-based month. For a combo it is the selected index plus one, and the trailing
	 * blank entry gives null. For a text field, empty text gives null, numeric text in
	 * MONTH_NUMBER mode is returned as typed without a range check here, and in MONTH_TEXT mode
	 * the text must match an abbreviation exactly, including case. Without a month field the
	 * result is 0.
	 */
	public Integer getMonth() throws BadDateException
	{
		if (iMonthTextField != null)
		{
			if (iMonthMenu)
			{
				int idx = ((JComboBox) iMonthTextField).getSelectedIndex();
				if (idx == ((JComboBox) iMonthTextField).getItemCount() - 1)
					return null;
				else return new Integer(idx + 1);
			}
			else
			{
				String text = ((JTextField) iMonthTextField).getText();
				
				if (text.length() == 0) return null;
				
				if (iMonthType == MONTH_NUMBER)
				{
					try
					{
						return new Integer(text);
					}
					catch (NumberFormatException ex)
					{
						
					}
				}
				else
				{
					for (int i=0;i<MONTH_TEXT_DATA.length;i++)
						if (text.equals(MONTH_TEXT_DATA[i]))
							return new Integer(i+1);
				}
				
				// Both unparseable numeric text and unmatched abbreviations end here.
				throw new BadMonthException("Bad month format: " + text);
			}
		}
		else return new Integer(0);
	}
	
	/**
	 * Empty text gives null, non-numeric text throws BadDateTextFormatException, and any other
	 * text gives the parsed number; without a year field the result is 1900.
	 */
	public Integer getYear() throws BadDateException
	{
		if (iYearTextField != null)
		{
			if (iYearTextField.getText().length() == 0)
				return null;
			
			try 
			{
				int year = Integer.parseInt(iYearTextField.getText());
				
				return new Integer(year);
			}
			catch (NumberFormatException ex)
			{
				throw new BadDateTextFormatException("Bad year format: " 
						+ ex.getMessage());
			}
		}
		else return new Integer(DEFAULT_YEAR);
	}
	
	/**
	 * Splits date into day, 1-based month and year through a default Calendar and writes each part
	 * to its field, while null clears all three. Setters for absent fields do nothing. These
	 * programmatic changes can notify listeners only through the combo's item events, because the
	 * text fields report only key releases.
	 */
	public void setDate(Date date)
	{
		Calendar calendar = Calendar.getInstance();
		
		if (date != null)
		{
			calendar.setTime(date);
		
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int month = calendar.get(Calendar.MONTH) + 1;
			int year = calendar.get(Calendar.YEAR);

			setDay(new Integer(day));
			setMonth(new Integer(month));
			setYear(new Integer(year));
		}
		else
		{
			setDay(null);
			setMonth(null);
			setYear(null);
		}
	}
	
	public void setDay(Integer day)
	{
		if (iDayTextField != null)
		{
			if (day != null) iDayTextField.setText("" + day);
			else iDayTextField.setText("");
		}
	}
	
	/**
	 * month must be 1..12 or null. In a combo it becomes index month-1, and null selects the blank
	 * last entry. In a text field it is written from the same list the getter reads, so 3 becomes
	 * "3" or "Mar".
	 */
	public void setMonth(Integer month)
	{
		if (iMonthTextField != null)
		{
			if (iMonthMenu)
			{
				if (month != null)
					((JComboBox) iMonthTextField).setSelectedIndex(
							month.intValue()-1);
				else
				{
					JComboBox combo = (JComboBox) iMonthTextField;
					combo.setSelectedIndex(combo.getItemCount()-1);
				}
			}
			else
			{
				if (month != null)
				{
					String[] data;
					
					if (iMonthType == MONTH_TEXT)
						data = MONTH_TEXT_DATA;
					else
						data = MONTH_NUMBER_DATA;
					
					((JTextField) iMonthTextField).setText(
							data[month.intValue()-1]);
				}
				else
				{
					((JTextField) iMonthTextField).setText("");
				}
			}
		}
	}
	
	public void setYear(Integer year)
	{
		if (iYearTextField != null)
		{
			if (year != null) iYearTextField.setText("" + year);
			else iYearTextField.setText("");
		}
	}
	
	/**
	 * Passes the 1-based month and the year straight to MonthDays.getDayCount.
	 */
	private int getNumberDays(int month, int year)
	{
		return MonthDays.getDayCount(month, year);
	}
	
	/**
	 * Text fields follow enabled directly. The month combo is changed here only while editable,
	 * and setEditable changes it only while enabled, so after any series of calls the combo is
	 * enabled exactly when both flags are true.
	 */
	public void setEnabled(boolean enabled)
	{
		this.isEnabled = enabled;
		if (iDayTextField != null) iDayTextField.setEnabled(enabled);
		if (iMonthTextField != null) 
			
			if (iMonthTextField instanceof JTextComponent)
				//This condition is valid for JTextField
				((JTextComponent) iMonthTextField).setEnabled(enabled); 
			else if (isEditable) iMonthTextField.setEnabled(enabled);
				//This condition is valid for JComboBox
				
		if (iYearTextField != null) iYearTextField.setEnabled(enabled);
	}
	
	public void setEditable(boolean editable)
	{
		// The flag is stored before the combo is touched; see setEnabled for how the combo
		// reflects both flags.
		this.isEditable = editable;
		if (iDayTextField != null) iDayTextField.setEditable(editable);
		if (iMonthTextField != null) 
			
			if (iMonthTextField instanceof JTextComponent)
				((JTextComponent) iMonthTextField).setEditable(editable); //JTextField
			else if (isEnabled) iMonthTextField.setEnabled(editable); //JComboBox
				
		if (iYearTextField != null) iYearTextField.setEditable(editable);
	}
	
	/**
	 * Listeners are kept in registration order and duplicates are allowed, so a listener added
	 * twice is notified twice; removeChangeListener removes one occurrence.
	 */
	public void addChangeListener(DateFieldChangeListener l)
	{
		iListeners.addElement(l);
	}
	
	public void removeChangeListener(DateFieldChangeListener l)
	{
		iListeners.removeElement(l);
	}
	
	/**
	 * Called from the key and item listeners installed on the fields, and passes this DateField so
	 * a listener can read the new value through getDate or the getters.
	 */
	private void dateFieldChanged()
	{
		Enumeration e = iListeners.elements();
		while (e.hasMoreElements())
		{
			DateFieldChangeListener l = (DateFieldChangeListener) e.nextElement();
			l.dateFieldChanged(this);
		}
	}
	
	public Container getContainer()
	{
		return iContainer;
	}
	
	/**
	 * A field counts only if it exists, and a present field is valid when its getter returns a
	 * value without throwing. Because getDay depends on month and year, a good day beside an empty
	 * month is invalid.
	 */
	public boolean isValidDate()
	{
		return ((iDayTextField == null) || (isValidDay())) &&
		((iMonthTextField == null) || (isValidMonth())) &&
		((iYearTextField == null) || (isValidYear()));
	}
	
	public boolean isValidDay()
	{
		try
		{
			return (getDay() != null);
		}
		catch (BadDateException ex) 
		{
			return false;
		}
	}
	
	public boolean isValidMonth()
	{
		try
		{
			return (getMonth() != null);
		}
		catch (BadDateException ex)
		{
			return false;
		}
	}
	
	public boolean isValidYear()
	{
		try
		{
			return (getYear() != null);
		}
		catch (BadDateException ex)
		{
			return false;
		}
	}
	
	public Component getDayComponent()
	{
		return iDayTextField;
	}
	
	public Component getMonthComponent()
	{
		return iMonthTextField;
	}
	
	public Component getYearComponent()
	{
		return iYearTextField;
	}
	
	/**
	 * Rebuilds a field with the same range and month style but no container, so its components are
	 * laid out nowhere and it has no dividers; it starts cleared and has no listeners.
	 */
	public Object clone()
	{
		return new DateField(iStart, iEnd, null, iMonthType, iMonthMenu);
	}
	
	/**
	 * Registers the listener on every present field; text fields fire on Enter and the combo fires
	 * on selection.
	 */
	public void addActionListener(ActionListener l)
	{
		if (iDayTextField != null) iDayTextField.addActionListener(l);
		if (iMonthTextField != null) 
			if (iMonthMenu) ((JComboBox) iMonthTextField).addActionListener(l);
			else ((JTextField) iMonthTextField).addActionListener(l);
			if (iYearTextField != null) iYearTextField.addActionListener(l);	
	}
	
	/**
	 * Adds the listener to each field, alongside the key listeners that already drive
	 * dateFieldChanged.
	 */
	public void addKeyListener(KeyListener l)
	{
		if (iDayTextField != null) iDayTextField.addKeyListener(l);
		if (iMonthTextField != null) 
			if (iMonthMenu) ((JComboBox) iMonthTextField).addKeyListener(l);
			else ((JTextField) iMonthTextField).addKeyListener(l);
			if (iYearTextField != null) iYearTextField.addKeyListener(l);	
	}
	
	/**
	 * Builds text for the same start..end range that the constructor uses, with "/" between the
	 * parts. Example: 7 March 2021 with DAY..YEAR and MONTH_TEXT gives the day run through
	 * padZeros with DAY_DIGITS, then "/Mar/", then the year run through padZeros with YEAR_DIGITS.
	 */
	public static String formatDate(Date date, int start, int end, 
			int monthType)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);
		String result = "";
		boolean needsSeparator = false;
		
		if (start == DAY)
		{
			result += NumberString.padZeros(day, DAY_DIGITS);
			needsSeparator = true;
		}
		
		if ((start <= MONTH) && (end >= MONTH))
		{
			if (needsSeparator) result += DIVIDER_TEXT;
			
			if (monthType == MONTH_NUMBER)
				result += NumberString.padZeros(month, MONTH_DIGITS);
			else
				result += MONTH_TEXT_DATA[month-1];
			
			needsSeparator = true;
		}
		
		if (end == YEAR)
		{
			if (needsSeparator) result += DIVIDER_TEXT;
			
			result += NumberString.padZeros(year, YEAR_DIGITS);
		}
		
		return result;
	}
	
	/**
	 * Splits the text at the first "/" (or "-" if there is none) and then at the next one,
	 * choosing the divider again each time, so "5-Mar/2021" parses. The month may be an
	 * abbreviation in any case or a number, and extraCheck rejects years below 1000. Calendar's
	 * default lenient mode then normalizes out-of-range values, so day 32 of month 1 becomes 1
	 * February, and the time of day is the current one.
	 */
	public static Date parseDate(String date, boolean extraCheck)
		throws BadDateException
	{
		int end = date.indexOf(DIVIDER_TEXT);
		int endlength;
		if (end == -1)
		{
			end = date.indexOf(ALTERNATIVE_DIVIDER_TEXT);
			endlength = ALTERNATIVE_DIVIDER_TEXT.length();
		}
		else endlength = DIVIDER_TEXT.length();
		
		if (end == -1) throw new DateFormatException(date);
		
		String daySubstring = date.substring(0, end);
		// From here on date holds only the text after the first divider, and later
		// DateFormatException messages show that remainder.
		date = date.substring(end+endlength,date.length());
		
		end = date.indexOf(DIVIDER_TEXT);
		
		if (end == -1)
		{
			end = date.indexOf(ALTERNATIVE_DIVIDER_TEXT);
			endlength = ALTERNATIVE_DIVIDER_TEXT.length();
		}
		else endlength = DIVIDER_TEXT.length();
		
		if (end == -1) throw new DateFormatException(date);
		
		String monthSubstring = date.substring(0, end);
		String yearSubstring = date.substring(end+endlength,date.length());
		
		try
		{
			int day = Integer.parseInt(daySubstring);
			int month = getMonthByText(monthSubstring);
			
			if (month == -1) month = Integer.parseInt(monthSubstring);
			
			int year = Integer.parseInt(yearSubstring);
			
			if (extraCheck && (year < 1000))
				throw new DateFormatException(date);
			
			Calendar c = Calendar.getInstance();
			c.set(year, month-1, day);
			return c.getTime();
		}
		catch (NumberFormatException ex)
		{
			throw new DateFormatException(date);
		}
	}
	
	/**
	 * Case-insensitive lookup over the twelve abbreviations that stops before the blank entry, so
	 * empty text never matches; -1 tells parseDate to try a number.
	 */
	private static int getMonthByText(String month)
	{
		for (int i=0;i<MONTH_TEXT_DATA.length - 1;i++)
		{
			if (month.compareToIgnoreCase(MONTH_TEXT_DATA[i]) == 0) 
				return (i + 1);
		}
		
		return -1;
	}
	
	/**
	 * Returns full month names for 1..12 and null for any other value, matching the 1-based
	 * numbering used throughout.
	 */
	public static String getMonthName(int month)
	{
		switch (month)
		{
		
		case 1:
			return "Janeiro";
		case 2:
			return "Fevereiro";
		case 3:
			return "Mar\u00e7o";
		case 4:
			return "Abril";
		case 5:
			return "Maio";
		case 6:
			return "Junho";
		case 7:
			return "Julho";
		case 8:
			return "Agosto";
		case 9:
			return "Setembro";
		case 10:
			return "Outubro";
		case 11:
			return "Novembro";
		case 12:
			return "Dezembro";
		default:
			return null;
			
		}
	}

	/**
	 * This class is its own date field, while DateFieldPanel returns the DateField it wraps.
	 */
	@Override
	public DateFieldInterface getDateField()
	{
		return this;
	}
}
