/*
 * Wraps a JComboBox in a labelled panel and keeps an optional placeholder item at index 0 that
 * stands for "no selection". The placeholder text lives in the EvoComboEditor. setNull,
 * clearValues, getValues, getSelectedRow and clear all read it, so changing it through setNull
 * rebuilds the item list to keep the placeholder first. Selection changes come from the combo's
 * item events or from Enter in the editor's text field. Both go through fireSelectionChanged,
 * which reads getSelectedRow, notifies the registered listeners and then calls fireDataChanged.
 * fill and save map the ControllableComponent contract onto setSelectedRow and getSelectedRow.
 */
package com.renratra.swing.combobox;

import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.component.EvoSwingFieldComponent;
import com.renratra.swing.label.EvoStateLabel;
import com.renratra.ui.component.LabeledComponent;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.dataui.ControllableComponent;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

public class EvoCombo<ROW_CLASS> extends EvoSwingFieldComponent<ROW_CLASS> implements LabeledComponent<EvoStateLabel>, ControllableComponent<ROW_CLASS> {

	private static final long serialVersionUID = 1L;

	/**
	 * Listeners run in registration order. Duplicates are kept, so a listener added twice is
	 * notified twice.
	 */
	private final List<EvoComboListenerInterface<ROW_CLASS>> listeners = new LinkedList<>();

	private final JComboBox combo = new JComboBox();
	/**
	 * Installed into the combo by setEditor; it holds the placeholder text and styles the
	 * placeholder when it is shown.
	 */
	private final EvoComboEditor editor = new EvoComboEditor(new JTextField(7));
	private final EvoStateLabel label = new EvoStateLabel();

    public EvoCombo() {
        this(null);
    }

	public EvoCombo(String label) {
		super();
		// Order matters: setupComponents installs the editor and, through setNull, inserts the
		// placeholder before any rows can be added.
		setupComponents();
		setupLayout();
		setupListeners();
		setLabel(label);
	}
	
	private void setupComponents() {
	    combo.setEditor(editor);
	    editor.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fireSelectionChanged();
            }
	    });
	    // Re-applies the editor's default placeholder so that clearValues puts it at index 0 of
	    // the still empty list.
	    this.setNull(editor.getNullValue());
	}
	
	private void setupLayout() {
	    setLayout(new BorderLayout(5, 5));
	    add(combo, BorderLayout.CENTER);
	}

	public void showLabel(boolean show) {
	    if (show) {
	        // Container.add first removes the label from any parent, so repeated calls do not
	        // duplicate it.
	        add(label, BorderLayout.LINE_START);
	    } else {
	        remove(label);
	    }
	}
	
	private void setupListeners() {
	    combo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                // Deselect events are ignored, so one change fires a single notification rather
                // than one for the old item and one for the new item.
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    fireSelectionChanged();
                }
            }
        });
	}
	
    @Override
    public EvoStateLabel getLabel() {
        return label;
    }
    
    @Override
    public void setLabel(String labelText) {
        label.setState(labelText, null, (EvoStateLabel.LABEL_STATE)null);
    }
    
    /**
     * Saves the real rows, swaps the placeholder and rebuilds the list; a null nullValue drops the
     * placeholder. The previous selection is not carried over.
     */
    public void setNull(String nullValue) {
        List<ROW_CLASS> values = this.getValues();
        this.editor.setNullValue(nullValue);
        this.setValues(values);
    }
	
    
    public void setSelectedIndex(int index) {
        combo.setSelectedIndex(index);
    }
    
	@SuppressWarnings("unchecked")
    public void setSelectedRow(ROW_CLASS row) {
        if (row != null) {
            // IDObject rows are matched by ID, so a different instance with the same ID selects
            // the listed row. Other rows go to setSelectedItem, which relies on equals.
            if (row instanceof IDObject) {
                selectMatchingIDRow(((IDObject)row).getID());
            } else {
                combo.setSelectedItem(row);
            }
        } else {
            // A null row selects the placeholder; without one, the first item, if any, is selected.
            if (this.editor.getNullValue() != null) {
                combo.setSelectedItem(editor.getNullValue());
            } else {
                combo.setSelectedIndex(combo.getItemCount() > 0 ? 0 : -1);
            }
        }
    }

    /**
     * Selects the first item for which matcher.areEqual(item, value) holds. A null value or
     * matcher clears the selection, and no match leaves it unchanged.
     */
    public void selectMatchingRow(Matcher<Object> matcher, Object value) {
        if (value == null || matcher == null) {
            combo.setSelectedIndex(-1);
        } else {
            for (int i=0; i<combo.getItemCount(); i++) {
                final Object o = combo.getItemAt(i);
                if (matcher.areEqual(o, value)) {
                    combo.setSelectedIndex(i);
                    return;
                }
            }
        }
    }
    
    /**
     * Same search, but by IDObject ID, skipping items that are not IDObjects. A null id clears the
     * selection, and an unknown id leaves it unchanged.
     */
    public void selectMatchingIDRow(Integer id) {
        if (id != null) {
            for (int i=0; i<combo.getItemCount(); i++) {
                final Object o = combo.getItemAt(i);
                if (o instanceof IDObject && id.equals(((IDObject)o).getID())) {
                    combo.setSelectedIndex(i);
                    return;
                }
            }
        } else {
            combo.setSelectedIndex(-1);
        }
    }
    
	@SuppressWarnings("unchecked")
    public ROW_CLASS getSelectedRow() {
        ROW_CLASS result = null;
        // When editable, the typed text is returned as the row, or null while that text equals the
        // placeholder.
        if (combo.isEditable()) {
            ROW_CLASS text = (ROW_CLASS)editor.getEditorComponent().getText();
            if (editor.getNullValue() == null) {
                result = text;
            } else {
                if (!editor.getNullValue().equals(text)) {
                    result = text;
                }
            }
        } else {
            // When not editable, index 0 is the placeholder if one is set, so only indexes above 0
            // yield a row. With no placeholder, the selected item is returned, or null if nothing
            // is selected.
            if (editor.getNullValue() == null || combo.getSelectedIndex()>0) {
                result = (ROW_CLASS)combo.getSelectedItem();
            }
        }
        return result;
	}
	
	private void fireSelectionChanged() {
	    ROW_CLASS selection = getSelectedRow();
	    for (EvoComboListenerInterface<ROW_CLASS> listener : this.listeners) {
            listener.selectionChanged(selection);
	    }
	    this.fireDataChanged();
	}
	
	public void addEvoComboListener(EvoComboListenerInterface<ROW_CLASS> listener) {
		if (listener != null) {
			this.listeners.add(listener);
		}
	}
	
	public void removeEvoComboListener(EvoComboListenerInterface<ROW_CLASS> listener) {
		listeners.remove(listener);
	}
	
	@SuppressWarnings("unchecked")
	public List<ROW_CLASS> getValues() {
		List<ROW_CLASS> result = new LinkedList<ROW_CLASS>();
		for (int i=0; i<combo.getItemCount(); i++) {
			Object row = combo.getItemAt(i);
			// Item 0 is dropped only when it equals the placeholder; later items are always
			// returned, so the list holds real rows only.
			if (i>0 || editor.getNullValue() == null || !editor.getNullValue().equals(row)) {
			    result.add((ROW_CLASS)row);			    
			}
		}
		return result;
	}
	
	public void setValues(List<? extends ROW_CLASS> values) {
	    // Clearing first re-inserts the placeholder, so the new rows follow it from index 1.
	    clearValues();
		if (values != null) {
			for (ROW_CLASS row : values) {
				addRow(row);
			}
		}
	}
	
	public void addRows(ROW_CLASS ... rows) {
		for (ROW_CLASS row : rows) {
			addRow(row);
		}
	}
	
	public void addRow(ROW_CLASS row) {
		combo.addItem(row);
	}
	
	public void clearValues() {
	    combo.removeAllItems();
	    if (this.editor.getNullValue() != null) {
	        combo.addItem(editor.getNullValue());
	    }
	}

	
	@Override
	public void setEnabled(boolean enabled) {
	    // Only the inner combo is toggled; the panel and its label keep their state.
	    combo.setEnabled(enabled);
	}
	
	public void setEditable(boolean enabled) {
	    combo.setEditable(enabled);
	}

    @Override
    public void clear() {
        // With a placeholder, index 0 selects it; otherwise -1 leaves nothing selected.
        combo.setSelectedIndex(this.editor.getNullValue() == null ? -1 : 0);
    }

    @Override
    public void fill(ROW_CLASS value) {
        this.setSelectedRow(value);
    }

    @Override
    public ROW_CLASS save() {
        return this.getSelectedRow();
    }
	

	public static void main(String[] args) {
		EvoCombo<Object> combo = new EvoCombo<Object>();
		// An editable JComboBox accepts an item that is not in its list, so fill("a") shows a in
		// the editor.
		combo.combo.setEditable(true);
		combo.fill("a");
		
		EvoComponentTester.test(combo);
	}

    public void setRenderer(ListCellRenderer renderer) {
        this.combo.setRenderer(renderer);
    }
	
}
