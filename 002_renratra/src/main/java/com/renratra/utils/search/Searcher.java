package com.renratra.utils.search;

import com.renratra.utils.arrays.Object2DArray;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.Vector;

/**
 * This class allows us to search for some information aytomatically.
 * When we have an 2D array of objects and this have similister behavior as
 * table - this class will allow us to search trough this table for some
 * specified text.
 */
public class Searcher {

    /** Search for exact match */
    public static final int SEARCH_EXACT = 0;
    /** Search for simmilar objects (regular expression on the string form) */
    public static final int SEARCH_SIMILAR = 1;

    private final Virtual2DArray ARRAY;

    public Searcher( Virtual2DArray array ) {
        //this is not synchronized !
        this.ARRAY = array;
    }

    /**
     * Search throw all values in the array and find elements that
     * should be searched.
     * @param pattern pattern (or symbole to look for)
     * @param searchType how to compare pattern and elements in array<br>
     * 0 - exact (both object and type)<br>
     * 1 - similiar (all patterns comapred as strings)<br>
     * @return A virtual array that contains only relevant lines
     */
    public Virtual2DArray search( Object pattern, int searchType ) {
        return search( pattern, null, searchType );
    }

    /**
     * Search in singe column and find elements that
     * should be searched.
     * @param pattern pattern (or symbole to look for)
     * @param column column number
     * @param searchType how to compare pattern and elements in array<br>
     * 0 - exact (both object and type)<br>
     * 1 - similiar (all patterns comapred as strings)<br>
     * @return A virtual array that contains only relevant lines
     */
    public Virtual2DArray search( Object pattern, int column, int searchType ) {
        return search( pattern, new int[] { column }, searchType );
    }

    /**
     * Search in specifed columns and find elements that
     * should be searched.
     * @param pattern pattern (or symbole to look for)
     * @param columns columns we will search
     * @param searchType how to compare pattern and elements in array<br>
     * 0 - exact (both object and type)<br>
     * 1 - similiar (all patterns comapred as strings)<br>
     * @return A virtual array that contains only relevant lines
     */
    public Virtual2DArray search( Object pattern, int[] columns, int searchType ) {
        // Each matching line index is collected once, in line order.
        Vector v = new Vector();
        //columns or complete
        int length;
        if ( columns != null ) {
            length = columns.length;
        }
        else {
            // Without columns, every column from 0 to rowLength()-1 is searched. In this class,
            // rowLength() is used as the count of values per line and columnLength() as the number
            // of lines.
            length = ARRAY.rowLength();
        }
        // One Matcher is built per search, so an invalid regex fails before any line is scanned.
        Matcher m = new Matcher( pattern, searchType );

        // search every line of array
        for ( int j = 0 ; j < ARRAY.columnLength() ; j ++ ) {
            //and in every searchable column
            for ( int i = 0 ; i < length ; i ++ ) {
                // The break stops at the first matching column, so a line is added only once even
                // if several columns match.
                if ( m.match( ARRAY.get( j, columns != null ? columns[ i ] : i ) ) ) {
                    v.addElement( new Integer( j ) );
                    break; // found at least one - continue to next
                }
            }
        }

        // Matching lines are copied into a new array that holds the same element objects. With no
        // matches, objects is empty and objects[0] is never read.
        Object[][] objects = new Object[v.size()][ARRAY.rowLength()];
        for ( int i = 0 ; i < objects.length ; i ++ ) {
            for ( int j = 0 ; j < objects[0].length ; j ++ ) {
                objects[i][j] = ARRAY.get( ( (Integer) v.elementAt( i ) ).intValue(), j );
            }
        }
        Object2DArray result = new Object2DArray( objects );

        return result;
    }


}
