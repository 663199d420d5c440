/*
 * Loads the first sheet of a spreadsheet file with the jxl library and presents it as a read-only
 * virtual 2D array. That array covers the block from the first non-empty column and row to the
 * sheet's last column and row. The constructor opens the workbook and finds the block's top-left
 * corner. On first use, getObjects converts every cell in the block to a string and caches it, and
 * get, getRow and getColumn then read from that cache, which is indexed [column][row].
 */
package com.renratra.utils.arrays;

import com.renratra.utils.error.ErrorLogger;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;

public class Excel2DArray implements Virtual2DArray
{
    private static final DateFormat DATE_FORMAT  = DateFormat.getDateInstance(DateFormat.SHORT);

    private Workbook wbk=null;
    private Sheet st=null;
    private int start_row;
    private int start_column;
    private int total_rows=0;
    private int total_columns=0;
    private Object[][] allCells=null;

    public Excel2DArray( String filename)
    {
        try
        {
            System.setProperty("jxl.nodrawings", "true");
            System.setProperty("jxl.nowarnings", "false");

            WorkbookSettings ws = new WorkbookSettings();
            ws.setRationalization(true);
            ws.setFormulaAdjust(false);
            ws.setNamesDisabled(true);

            wbk=Workbook.getWorkbook(new File(filename), ws);
        }
        catch (Exception e)
        {
          ErrorLogger.logException(e);
        }

        System.out.println("getWorkbook");

        st=wbk.getSheet(0);
        System.out.println("getSheet");

        total_rows=st.getRows();
        total_columns=st.getColumns();

        start_row=0;
        start_column=0;

        // find the first column that has a non-empty cell
        boolean done=false;
        start_column=0;
        // Scans column by column, top to bottom, for a cell with non-empty text. The outer test
        // stops before the last column, so if nothing is found start_column ends at
        // total_columns-1.
        while (!done && start_column<total_columns-1)
        {
            start_row=0;
            while (!done && start_row<total_rows)
            {
                if( !st.getCell( start_column, start_row).getContents().equals(""))
                {
                    done=true;
                }
                start_row++;
            }
            if (done)
                break;
            start_column++;
        }

        done=false;

        // find the first row that has a non-empty cell
        int c = start_column;
        // start_row is reset, so the value left by the column scan is discarded. Each row is then
        // scanned across from start_column. Example: if the first filled cell is C4, start_column
        // is 2 and start_row is 3.
        start_row=0;
        while (!done && start_row<total_rows-1)
        {
            for (c = start_column; !done && c<total_columns; c++) {
                if( !st.getCell( c, start_row).getContents().equals("")) {
                    done=true;
                }
            }
            if (done)
                break;
            start_row++;
        }
    }

    public int columnLength()
    {
        // Counts rows in the block: 10 sheet rows with start_row 3 gives 7.
        return total_rows-start_row;
    }

    public <RETURN_TYPE> RETURN_TYPE get(int row, int col)
    {
        if( allCells == null)
            getObjects();

        // The cache is column first, so row and col swap places when indexing.
        return (RETURN_TYPE) allCells[ col][ row];
    }

    public Object[][] getObjects()
    {
        if( allCells == null)
        {
            // The first dimension is the number of columns (rowLength) and the second the number
            // of rows (columnLength). Each cell is read at its sheet position shifted by the start
            // corner.
            allCells=new Object[ rowLength()][ columnLength()];

            for( int c=0; c<rowLength(); c++)
                for( int r=0; r<columnLength(); r++){
                    Cell cell = st.getCell( c+start_column, r+start_row);
                    if( cell.getType().equals( CellType.DATE) ) {
                        DateCell dc = (DateCell) cell;
                        Date d = dc.getDate();
                        if( d != null) {
                            allCells[ c][ r] = DATE_FORMAT.format(d);
                        } else {
                            allCells[ c][ r] = "";
                        }
                    } else if( cell.getType().equals( CellType.NUMBER) ) {
                        NumberCell nc = (NumberCell) cell;
                        Double d = nc.getValue();
                        // A format with no fraction digits gives an integer string truncated
                        // toward zero, so 3.0 gives "3" and 2.7 gives "2". Any other number uses
                        // Double.toString, so 3.5 gives "3.5".
                        if (nc.getNumberFormat().getMaximumFractionDigits() == 0) {
                            allCells[c][r] = "" + d.intValue();
                        } else {
                            allCells[ c][ r] = d.toString();
                        }
                    } else {
                        allCells[ c][ r] = cell.getContents();
                    }
                }
        }

        return allCells;
    }

    public int rowLength()
    {
        return total_columns-start_column;
    }

    public void set(int row, int col, Object obj)
    {
        // Changes only the cached value. Nothing is written back to the spreadsheet file.
        allCells[ col][ row]=obj;
    }

    public Object[] getRow( int r)
    {
        if( allCells == null)
            getObjects();

        Object[] row=new Object[ rowLength()];
        for( int i=0; i<row.length; i++)
            row[ i]=allCells[ i][ r];
        return row;
    }

    public Object[] getColumn( int c)
    {
        if( allCells == null) getObjects();
        // Returns the cache's own column array, so edits to it show up in later get calls.
        return allCells[ c];
    }

    public void close()
    {
        wbk.close();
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
