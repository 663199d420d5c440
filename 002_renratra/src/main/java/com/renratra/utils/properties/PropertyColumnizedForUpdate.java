/*
 * Table row holding one property name in column 0 and its value in column 1, where a flag fixed at
 * construction decides whether the name column is reported as editable.
 */
package com.renratra.utils.properties;

import com.renratra.utils.tables.ColumnizedObjectForUpdate;

public class PropertyColumnizedForUpdate implements ColumnizedObjectForUpdate
{
	private static final int[] UPDATEABLE_COLUMNS = new int[]{0, 1}; 
	private static final int[] UPDATEABLE_VALUE_COLUMN = new int[]{1}; 
	private String property, value;
	private boolean editPropertyName = true;

	public PropertyColumnizedForUpdate(String property, String value, boolean editPropertyName)
	{
		this.setProperty(property);
		this.setValue(value);
		this.editPropertyName = editPropertyName;
	}
	
	/**
	 * Any non-null cell value is stored as its string form, and columns other than 0 and 1 are
	 * ignored.
	 */
	public void setValueAt(Object value, int col)
	{
		switch (col)
		{
			case 0: setProperty(value != null ? value.toString() : null); break;
			case 1: setValue(value != null ? value.toString() : null); break;
		}
	}

	public Object getValue(int col)
	{
		switch (col)
		{
			case 0: return getProperty();
			case 1: return getValue();
		}
		return null;
	}

	public int[] getUpdateableColumns()
	{
		// With the flag off only the value column is listed, so {1} is returned instead of {0, 1}.
		int[] result = UPDATEABLE_COLUMNS;
		if(!editPropertyName){
			result = UPDATEABLE_VALUE_COLUMN;
		}
		return result;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
