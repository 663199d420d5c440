package com.renratra.utils.dataui.wrappers;

import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.dataui.ControllableComponent;

import javax.swing.JComboBox;

/**
 * <b>NOTE:</b> JComboBoxes contents are very dependent on what object the component is expecting, so caution
 * should be taken.
 */
public class JComboBoxController implements ControllableComponent<Object> {

    /**
     * The value used for JComboBoxes saving a blank/<code>NULL</code> value.
     */
    private String TEXT_NONE = "N\u00e3o definido";

    private static final String TEXT_YES = "Sim";
    private static final String TEXT_NO = "N\u00e3o";

    private final JComboBox combo;

    /**
     * If the contents of the combo box are either "Sim" or "N\u00e3o" converts those to booleans and vice-versa.<br>
     * Otherwise converts to "y" or "n".
     */
    public boolean useBooleans;

    /**
     * For some combo boxes you always want some value even if it is blank (example: a logged user can only be from one
     * company, therefore the one user id will always have a company selected, but never a blank value).
     */
    public boolean firstElementHasNullValue = false;

    public JComboBoxController(JComboBox combo) {
        this(combo, false);
    }

    public JComboBoxController(JComboBox combo, boolean useBooleans) {
        this.combo = combo;
        setUseBooleans(useBooleans);
    }

    /**
     * If the contents of the combo box are either "Sim" or "N\u00e3o" convert those to booleans and vice-versa.<br>
     * Otherwise convert to "y" or "n".
     */
    public final void setUseBooleans(boolean useBooleans) {
        this.useBooleans = useBooleans;
    }

    /**
     * For some combo boxes you always want some value even if it is blank (example: a logged user can only be from one
     * company, therefore the one user id will always have a company selected, but never a blank value).
     */
    public void setFirstElementHasNullValue(boolean firstElementHasNullValue) {
        this.firstElementHasNullValue = firstElementHasNullValue;
    }

    public void fill(Object value) {
        if (value == null) {
            // If no item equals TEXT_NONE the selection may not change. A non-empty combo then
            // falls back to its first item.
            combo.setSelectedItem(TEXT_NONE);
            if (combo.getItemCount() > 0 && !TEXT_NONE.equals(combo.getSelectedItem())) {
                combo.setSelectedIndex(0);
            }
        } else if (value instanceof String) {
            if (value.equals("y")) {
                combo.setSelectedItem(TEXT_YES);
            } else if (value.equals("n")) {
                combo.setSelectedItem(TEXT_NO);
            }
            combo.setSelectedItem(value);
        } else if (value instanceof Boolean) {
            if (value.equals(Boolean.TRUE)) {
                combo.setSelectedItem(TEXT_YES);
            } else if (value.equals(Boolean.FALSE)) {
                combo.setSelectedItem(TEXT_NO);
            }
        } else if (value instanceof Integer) {
            // Matches the Integer against each item's ID: IDObject.getID(), or the first element
            // of an IntegerPrimaryKey on a Persistent. With no match the index stays -1, which
            // clears the selection.
            int selectedIndex = -1;
            for (int i = 0; i < combo.getItemCount(); i++) {
                Object item = combo.getItemAt(i);
                Integer id = null;
                if (item instanceof IDObject) {
                    id = ((IDObject) item).getID();
                } else {
                    if (item instanceof Persistent) {
                        Object pk = ((Persistent) item).getPrimaryKey();
                        if (pk instanceof IntegerPrimaryKey) {
                            Integer intIDs[] = ((IntegerPrimaryKey) pk).getArray();
                            if (intIDs != null && intIDs.length > 0) {
                                id = intIDs[0];
                            }
                        }
                    }
                }
                if (id != null && id.equals(value)) {
                    selectedIndex = i;
                    break;
                }
            }
            combo.setSelectedIndex(selectedIndex);
        } else {
            combo.setSelectedItem(value);
        }
    }

    public Object save() {
        Object result = combo.getSelectedItem();
        // IDObject items save as their ID, so fill(Integer) and save round-trip for them.
        // Persistent items are returned as the object itself, not its key.
        if (result instanceof IDObject) {
            return ((IDObject) result).getID();
        } else if (result instanceof String) {
            // The yes/no labels map back to Boolean or to "y"/"n" depending on useBooleans.
            // TEXT_NONE saves as null, and so does a String at index 0 when
            // firstElementHasNullValue is set.
            if (result.equals(TEXT_YES)) {
                if (useBooleans) {
                    result = true;
                } else {
                    result = "y";
                }
            } else if (result.equals(TEXT_NO)) {
                if (useBooleans) {
                    result = false;
                } else {
                    result = "n";
                }
            } else if (result.equals(TEXT_NONE) || ((firstElementHasNullValue) && (combo.getSelectedIndex() == 0))) {
                result = null;
            }
        }

        return result;
    }

    public void clear() {
        // Selects the first item rather than none; an empty combo is left as it is.
        if (combo.getItemCount() > 0) {
            combo.setSelectedIndex(0);
        }
    }

    public void setEnabled(boolean enable) {
        combo.setEnabled(enable);
    }
}
