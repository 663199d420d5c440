/*
 * Supplies the text field that an EvoCombo shows when editable, and holds the placeholder text
 * that stands for no selection. JComboBox calls setItem whenever the selection changes. The editor
 * then shows the item's text and switches to an italic, inactive look when the item equals the
 * placeholder. getItem returns the last item set, not what was typed, so EvoCombo reads the text
 * field directly for typed input.
 */
package com.renratra.swing.combobox;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;

public class EvoComboEditor implements ComboBoxEditor {

    private static final Color ACTIVE_TEXT_COLOR;
    private static final Color INACTIVE_TEXT_COLOR;
    static {
        JTextField field = new JTextField();
        ACTIVE_TEXT_COLOR = field.getForeground();
        field.setEnabled(false);
        field.setEditable(false);
        INACTIVE_TEXT_COLOR = field.getForeground();
    }

    private final JTextField text;
    private Object item = null;
    private String nullValue = "(não definido)";

    protected EvoComboEditor(JTextField editorComponent) {
        super();
        this.text = editorComponent;
        setupListeners();
    }

    private void setNullSelected(boolean nullSelected) {
        if (nullSelected) {
            text.setForeground(INACTIVE_TEXT_COLOR);
            text.setFont(text.getFont().deriveFont(Font.ITALIC));
        } else {
            text.setForeground(ACTIVE_TEXT_COLOR);
            text.setFont(text.getFont().deriveFont(Font.PLAIN));
        }
    }

    private void setupListeners() {
        // Selecting all text on focus lets typing replace the shown item; losing focus drops the
        // selection.
        text.addFocusListener(new FocusListener() {
            @Override
            public void focusLost(FocusEvent e) {
                EvoComboEditor.this.text.select(0, 0);
            }

            @Override
            public void focusGained(FocusEvent e) {
                EvoComboEditor.this.text.selectAll();
            }
        });
    }

    protected String getNullValue() {
        return this.nullValue;
    }

    protected void setNullValue(String nullValue) {
        this.nullValue = nullValue;
    }

    @Override
    public void addActionListener(ActionListener l) {
        if (text != null) {
            text.addActionListener(l);
        }
    }

    @Override
    public JTextField getEditorComponent() {
        return text;
    }

    @Override
    public Object getItem() {
        return item;
    }

    @Override
    public void removeActionListener(ActionListener l) {
        if (text != null) {
            text.removeActionListener(l);
        }
    }

    @Override
    public void selectAll() {
        text.selectAll();
    }

    @Override
    public void setItem(Object anObject) {
        this.item = anObject;
        text.setText(anObject == null ? null : anObject.toString());
        setNullSelected(anObject != null && anObject.equals(this.nullValue));
    }

}
