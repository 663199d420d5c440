/*
 * Contract for template providers: resolving a template name to a resource stream or a file name,
 * and building the certificate XML for selected trainees or trainers, with a flag for preview
 * output.
 */
package com.renratra.module.cursos.template;

import com.renratra.module.cursos.data.CurCursosData;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.tables.ColumnizedObjectArray;
import com.renratra.utils.xml.SimpleXMLElement;

import java.io.InputStream;
import java.util.List;

public interface TemplateProviderInterface {
	
	/**
	 * Both lookups take a template name; DefaultTemplateProvider resolves it through its
	 * name-to-path map.
	 */
	public InputStream getTemplate(String file) throws Exception;
	
	public String getTemplateFileName(String file) throws Exception;
	
	public SimpleXMLElement getXMLForImpressaoFormando(boolean visualizar, CurCursosData curso, EvoFrame parent,
			List<ColumnizedObjectArray> formandos) throws Exception;
	
	public SimpleXMLElement getXMLForImpressaoFormador(boolean visualizar, CurCursosData curso, EvoFrame parent,
			List<ColumnizedObjectArray> formandos) throws Exception;

}
