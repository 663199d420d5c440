/*
 * Hands out a new TemplateEditPanel on every getNewPanel call, and each panel shares the single
 * TemplateLogic given to the constructor.
 */
package com.renratra.module.gestortemplates.ui;

import com.renratra.module.gestortemplates.logic.TemplateLogic;

public class DefaultTemplateEditPanelFactory implements TemplateEditPanelFactory {
    private final TemplateLogic logic;
    public DefaultTemplateEditPanelFactory(TemplateLogic tLogic) {
	logic = tLogic;
    }
    
    public TemplateEditPanel getNewPanel() {
	return new TemplateEditPanel(logic);
    }
}
