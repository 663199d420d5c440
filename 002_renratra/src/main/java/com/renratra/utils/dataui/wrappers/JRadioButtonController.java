package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.dataui.ControllableComponent;

import javax.swing.JRadioButton;

/**
 * This computable holds a {@code JRadioButton} object and when the component
 * is asked to fill the value it updates the selected flag.
 */
public class JRadioButtonController implements ControllableComponent<Object> {

    private final JRadioButton jrb;

    /**
     * If <code>true</code>, then save {@link Boolean true} or {@link Boolean false};<br>
     * if <code>false</code>, then save <code>"y"</code> or <code>"n"</code>.
     */
    private boolean useBooleans;


    public JRadioButtonController(JRadioButton jRadioButton) {
        this.jrb = jRadioButton;
        this.useBooleans = false;
    }

    public JRadioButtonController(JRadioButton jRadioButton, boolean useBooleans) {
        this.jrb = jRadioButton;
        this.useBooleans = useBooleans;
    }

    /**
     * The strings "y", "s" or "1", in any case, select the button. Any other string, null, or a
     * value that is neither String nor Boolean deselects it.
     */
    public void fill(Object value) {
        boolean state = false;
        if (value != null) {
            if (value instanceof String) {
                value = value.toString().toLowerCase();
                if (value.equals("y") || value.equals("s") || value.equals("1")) {
                    state = true;
                }
            } else if (value instanceof Boolean) {
                state =(Boolean)value;
            }
        }
        jrb.setSelected(state);
    }

    /**
     * Saves a Boolean when useBooleans is set, otherwise "y"/"n"; either form fills back to the
     * same state.
     */
    public Object save() {
        if (useBooleans) {
            return jrb.isSelected();
        }
        return (jrb.isSelected()) ? "y" : "n";
    }

    public void clear() {
        jrb.setSelected(false);
    }

    public void setEnabled(boolean enable) {
    	jrb.setEnabled(enable);
    }
}
