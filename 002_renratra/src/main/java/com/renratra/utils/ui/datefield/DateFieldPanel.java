/*
 * Wraps a DateField that shows only month and year, with the month as a combo of abbreviations,
 * and uses this panel as the container it lays out. Values pass straight through for
 * ControllableComponent: fill and clear call setDate, and save returns getDate.
 */
package com.renratra.utils.ui.datefield;

import com.renratra.utils.dataui.ControllableComponent;

import java.awt.Dimension;
import java.util.Date;

import javax.swing.JPanel;

public class DateFieldPanel extends JPanel implements ControllableComponent<Date>, DateFieldInterface {

	private static final long serialVersionUID = 1L;
	
	private final DateField iDateField = new DateField(DateField.MONTH, DateField.YEAR, this, DateField.MONTH_TEXT, true);
	

	public DateFieldPanel()
	{
		setMinimumSize(new Dimension(105, DateField.FIELD_HEIGHT));
	}
	
	/**
	 * A BadDateException becomes null, so callers see bad input the same way as an empty field.
	 */
	@Override
	public Date getDate() {
		Date date = null;
		try 
		{
			date = iDateField.getDate();
		} 
		catch (BadDateException ex) {	}
		return date;
	}

	public void setDate(Date date) {
		iDateField.setDate(date);
	}
	
	/**
	 * Forwards only to the wrapped fields, so the panel's own enabled state stays as it is.
	 */
	public void setEnabled(boolean enable) {
		iDateField.setEnabled(enable);
	}
	
	@Override
	public void fill(Date value) {
		setDate(value);
	}
	@Override
	public Date save() {
		return getDate();
	}
	
	public void setEditable(boolean editable) {
		iDateField.setEditable(editable);
	}
	
	@Override
	public void clear() {
		fill(null);
	}
	
	@Override
	public DateFieldInterface getDateField()
	{
		return iDateField;
	}

	@Override
	public void addChangeListener(DateFieldChangeListener listener)
	{
		iDateField.addChangeListener(listener);
	}

}
