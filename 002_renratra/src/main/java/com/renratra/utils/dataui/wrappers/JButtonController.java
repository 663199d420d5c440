package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.dataui.ControllableComponent;

import javax.swing.JButton;

/**
 * A class that allows the enabling and disabling of buttons.
 */
public class JButtonController implements ControllableComponent<Object> {
    /**
     * Only enabling reaches the button. fill and clear are ignored, and save always returns null.
     */
    private JButton button;

    public JButtonController(JButton button) {
        this.button = button;
    }

    @Override
    public void fill(Object value) {
        // Do nothing
    }

    @Override
    public Object save() {
        return null;
    }

    @Override
    public void clear() {
        // Do nothing
    }

    @Override
    public void setEnabled(boolean enable) {
        button.setEnabled(enable);
    }

}
