/*
 * Edits a date as a year alone, in one YearDocument-filtered text field that fills the panel
 * through a one-cell GridLayout. fill writes the year of the given date, and getDate and save
 * build a Date from the current moment with only its year replaced. Key releases notify the change
 * listeners with this panel.
 */
package com.renratra.utils.ui.datefield;

import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.documents.YearDocument;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class YearFieldPanel extends JPanel implements ControllableComponent<Date>, DateFieldInterface{

	private static final long serialVersionUID = 1L;

	/**
	 * A fixed height, unlike DateField, which takes it from a text field's preferred size.
	 */
	protected static final int FIELD_HEIGHT	= 20;
	protected static final int YEAR_WIDTH = 45;
	
	private final JTextField anoText = new JTextField();
	private Vector<DateFieldChangeListener> iListeners = new Vector<DateFieldChangeListener>();

	public YearFieldPanel(){
		super();
		setupComponents();
	}

	private void setupComponents() {
		this.setLayout(new GridLayout(1, 1));
		anoText.setDocument(new YearDocument());
		this.add(anoText);
		anoText.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
				dateFieldChanged();
			}
		});
		
		anoText.setSize(new Dimension(YEAR_WIDTH, FIELD_HEIGHT));
		anoText.setPreferredSize(new Dimension(YEAR_WIDTH, FIELD_HEIGHT));
		anoText.setMinimumSize(new Dimension(YEAR_WIDTH, FIELD_HEIGHT));
	}

	@Override
	public void clear() {
		this.anoText.setText("");
	}

	/**
	 * Only the text field changes; the panel keeps its own enabled state.
	 */
	@Override
	public void setEnabled(boolean enable) {
		this.anoText.setEnabled(enable);
	}

	@Override
	public void fill(Date o) {
		if (o == null){
			this.clear();
			return;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(o);
		this.anoText.setText(""+cal.get(Calendar.YEAR));
	}
	
	@Override
	public Date save() {
		return getDate();
	}
	
	/**
	 * Empty text gives null; text that is not an integer makes new Integer throw
	 * NumberFormatException, which reaches callers of getDate and save.
	 */
	public Integer getYear()
	{
		String str = anoText.getText();
		Integer year = null;
		if (str != null && str.length() > 0){
			year = new Integer(str);
		}
		return year;
	}

	/**
	 * Example: year "1999" gives today's month, day and time of day in 1999, and Calendar's
	 * lenient default turns 29 February into 1 March in a non-leap year.
	 */
	@Override
	public Date getDate(){
		Integer year = getYear();
		Date d = null;
		if (year != null){
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			d = cal.getTime();
		}	
		return d;
	}


	/**
	 * Duplicates are kept, and each registration is notified once per key release.
	 */
	@Override
	public void addChangeListener(DateFieldChangeListener listener)
	{
		iListeners.addElement(listener);
	}
	
	private void dateFieldChanged()
	{
		Enumeration<DateFieldChangeListener> listeners = iListeners.elements();
		while (listeners.hasMoreElements())
		{
			DateFieldChangeListener l = (DateFieldChangeListener) listeners.nextElement();
			l.dateFieldChanged(this);
		}
	}

	@Override
	public DateFieldInterface getDateField()
	{
		return this;
	}
	
	public void addActionListener(ActionListener listener) {
		anoText.addActionListener(listener);
	}

}
