/*
 * Binds a JSpinner by passing values straight to and from its model; clearing resets it to a
 * default that depends on the model.
 */
package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.dataui.ControllableComponent;

import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;

/**
 * Controller for a {@code JSpinner} component.
 */
public class JSpinnerControllable implements ControllableComponent<Object> {

    private final JSpinner SPINNER;

    public JSpinnerControllable(JSpinner spinner) {
        this.SPINNER = spinner;
    }

    public void clear() {
        // Number models reset to 0 and list models to their first element, which requires a
        // non-empty list; spinners with any other model keep their value.
        if (SPINNER.getModel() instanceof SpinnerNumberModel) {
            SPINNER.setValue(new Integer(0));
        } else if (SPINNER.getModel() instanceof SpinnerListModel) {
            SPINNER.setValue(((SpinnerListModel) SPINNER.getModel()).getList().get(0));
        }
    }

    public void fill(Object element) {
        SPINNER.setValue(element);
    }

    public Object save() {
        return SPINNER.getValue();
    }

    public void setEnabled(boolean enable) {
        SPINNER.setEnabled(enable);
    }
}
