/*
 * Binds the row selection of a table wrapper to an Integer id: fill selects the row whose IDObject
 * carries that id, and save returns the id of the selected row, or null when nothing is selected.
 */
package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.data.IDObject;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.ui.tables.SimpleTableWrapper;

public class JTableFillerSaver implements ControllableComponent<Object> {

    private final SimpleTableWrapper<? extends IDObject> table;

    public JTableFillerSaver(SimpleTableWrapper<? extends IDObject> table) {
        this.table = table;
    }

    public JTableFillerSaver(SimpleTableWrapper<? extends IDObject> table, boolean useBooleans) {
        this.table = table;
    }

    @SuppressWarnings("element-type-mismatch")
	public void fill(Object value) {
        if (value == null) {
            clear();
        } else if (value instanceof Integer) {
            for (int i = 0; i < table.getTable().getRowCount(); i++) {
                IDObject oid = table.getModel().getRowAt(i);
                if (oid != null && value.equals( oid.getID() )) {
                    table.getTable().setSelectedRows(new int[]{i});
                    return;
                }
            }
        }
    }

    public Object save() {
        // getSelectedRow gives the first selected row, or -1 when none is selected.
        int selectedRowIndex = table.getTable().getSelectedRow();
        if (selectedRowIndex > -1) {
            IDObject o = table.getModel().getRowAt(selectedRowIndex);
            if (o != null) {
                return o.getID();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public void clear() {
        table.getTable().clearSelection();
    }

    public void setEnabled(boolean enable) {
    	table.getTable().setEnabled(enable);
    }
}
