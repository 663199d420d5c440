package com.renratra.utils.arrays;

import com.renratra.utils.ui.calendar.VariableCalendarDialog;

import java.util.Date;

/**
 * This class wraps an array that has a date column and a format column. When getting
 * date objects, the object at the date position is put into
 * <code>VariableCalendarDialog.formatDateWithFormat</code> together with the format of
 * the same row, and the string is returned. The format column is stripped from the (x) axis.
 */
public class FormatedDate2DArray implements Virtual2DArray
{
    private final Virtual2DArray inner;
    private final int dateIdx;
    private final int formatIdx;

    public FormatedDate2DArray(Virtual2DArray array, int dateCol, int formatCol)
    {
        inner = array;
        dateIdx = dateCol;
        formatIdx = formatCol;
    }

    public int columnLength()
    {
        return inner.columnLength();
    }

    public <RETURN_TYPE> RETURN_TYPE get(int row, int col)
    {
        // Indices at or past the hidden format column shift right by one, e.g. with formatIdx 2,
        // col 2 reads inner column 3.
        if (col >= formatIdx)
            col++;

        Object o = inner.get(row, col);
        // Compared after the shift, so dateIdx is an index into the inner array.
        if (col == dateIdx && o != null)
        {
            String format = (String) inner.get(row, formatIdx);
            // Rows with no format fall back to DD/MM/YYYY.
            if (format == null)
                format = "DD/MM/YYYY";
            o = VariableCalendarDialog.formatDateWithFormat((Date) o, format);
        }

        return (RETURN_TYPE) o;
    }

    public Object[][] getObjects()
    {
        // Goes through get so column skipping and date formatting apply. The result is indexed
        // [row][column].
        Object[][] o = new Object[columnLength()][rowLength()];
        for (int i = 0; i < columnLength(); i++)
            for (int j = 0; j < rowLength(); j++)
                o[i][j] = get(i, j);
        return o;
    }

    public int rowLength()
    {
        int i = inner.rowLength() - 1;        // The format column is hidden.
        // Clamped so an inner array with no columns reports 0, not -1.
        if (i < 0) i = 0;
        return i;
    }

    public void set(int row, int col, Object obj)
    {
        if (col >= formatIdx)
            col++;
        inner.set(row, col, obj);
    }

    @Override
    public void deleteRow(int row) {
        throw new RuntimeException("Method not implemented");
    }

    @Override
    public void appendEmptyRow() {
        throw new RuntimeException("Method not implemented");
    }
}
