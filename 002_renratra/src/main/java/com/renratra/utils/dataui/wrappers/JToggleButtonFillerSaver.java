package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.dataui.ControllableComponent;

import javax.swing.JToggleButton;

/**
 * A class that allows binding of a {@code ToggleButton Component} to a controlable. When filled with a true value it selects the
 * {@code ToggleButton}. It works for Radio Buttons and CheckBoxes. If the button is not selected, then save {@link Boolean false}; if 
 * it is selected, then save {@link Boolean true}.
 */
public class JToggleButtonFillerSaver implements ControllableComponent<Object>{
	
    private final JToggleButton button;

    public JToggleButtonFillerSaver(JToggleButton button) {
        this.button = button;
    }

    /**
     * Boolean values are used directly. The strings "y", "s" or "1", in any case, select the
     * button; everything else, including null, deselects it.
     */
    public void fill(Object value) {
        boolean state = false;
        if (value != null) {
            if (value instanceof Boolean) {
                state = ((Boolean)value);
            } else if (value instanceof String) {
                value = value.toString().toLowerCase();
                if (value.equals("y") || value.equals("s")|| value.equals("1")) {
                    state = true;
                }
            }
        }
        button.setSelected(state);
    }

    /**
     * Always saves a Boolean, whereas JRadioButtonController can save "y"/"n".
     */
    public Object save() {
        return button.isSelected();
    }

	public void clear() {
		button.setSelected(false);
	}

	public void setEnabled(boolean enable) {
		button.setEnabled(enable);
	}
    
}
