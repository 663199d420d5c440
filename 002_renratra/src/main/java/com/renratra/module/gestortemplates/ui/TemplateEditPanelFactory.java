/*
 * Produces a TemplateEditPanel on each call to getNewPanel.
 */
package com.renratra.module.gestortemplates.ui;

public interface TemplateEditPanelFactory {
    TemplateEditPanel getNewPanel();
}
