/*
 * Declares storage operations for templates of one chosen subtype: list all, fetch or delete by
 * integer id, save one, and read one template's data text by id.
 */
package com.renratra.module.gestortemplates.provider;

import com.renratra.module.gestortemplates.beans.Template;

import java.util.List;

public interface TemplatesProviderInterface<TEMPLATE_CLASS extends Template> {
	List<TEMPLATE_CLASS> getAllTemplates() throws Exception;
	TEMPLATE_CLASS getTemplateByID(Integer id) throws Exception;
	void saveTemplate(TEMPLATE_CLASS aTemplate) throws Exception;
	void deleteTemplate(Integer id) throws Exception;
	
	String getDadosTemplateByID(Integer id) throws Exception;
}
