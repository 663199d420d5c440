package com.renratra.utils.tables;

/**
 * This class is intended to be object kept in some table cell which locally overrides standard appearence of given cell.
 * It wraps the actual cell data.
 *
 */

public class SpecialData {

    /**
     * Wraps the real cell value; CustomTableModel.getStrippedValueAt unwraps it.
     */
    private Object iData;

    public SpecialData(Object aData) {
        iData = aData;
        }

    public Object getData() {
        return iData;
        }

    public String toString() {
        // Returns null, not the text "null", when no data is wrapped.
        return (iData == null) ? null : iData.toString();
        }


    } // SpecialData
