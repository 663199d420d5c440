/*
 * Lets a controller that works on one type be filled and saved with another, converting through
 * the adapter both ways; the last filled object is kept and save returns it when the conversion
 * gives null.
 */
package com.renratra.swing.panel;

import com.renratra.utils.dataui.ControllableComponent;

import java.awt.BorderLayout;

import javax.swing.JComponent;

public class EvoControllableAdapterPanel<FROM, TO> extends EvoControllablePanel<FROM> {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;
    /**
     * controller for the panel - the panel that is controlled.
     */
    private final ControllableComponent<TO> controller;
    /**
     * this panel with controlled components.
     */
    private final JComponent panel;
    /**
     * Object present in panel.
     */
    private FROM data;
    /**
     * The adapter for conversion of objects.
     */
    private final DataAdapterInterface<FROM, TO> adapter;

    /**
     * Constructor.
     *
     * @param adapter
     * @param panel
     * @param controller
     */
    protected EvoControllableAdapterPanel(ControllableComponent<TO> controller, JComponent panel, DataAdapterInterface<FROM, TO> adapter) {
        super(new BorderLayout(0, 0));
        this.panel = panel;
        this.controller = controller;
        this.adapter = adapter;
        setupLayout();
    }

    private void setupLayout() {
        panel.setOpaque(false);
        // Without a constraint the BorderLayout puts the wrapped panel in the center, so it fills
        // this panel.
        add(panel);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        controller.setEnabled(enabled);
    }

    @Override
    public void clear() {
        // Dropping the kept object means a later save returns null when the conversion also gives
        // null.
        data = null;
        super.clear();
        controller.clear();
    }

    @Override
    public void fill(FROM object) {
        this.data = object;
        // A null object goes through clear, so the adapter only converts non-null objects on fill.
        if (object != null) {
            controller.fill(adapter.transformFrom(object));
        } else {
            clear();
        }
    }

    @Override
    public FROM save() {
        FROM result = adapter.transformTo(controller.save());
        return result == null ? data : result;
    }
}
