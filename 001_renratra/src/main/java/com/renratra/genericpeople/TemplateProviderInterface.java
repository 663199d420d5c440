/*
 * Gives access to templates by name, either as a stream or as a file name, and builds certificate
 * XML for trainees and trainers. In DefaultTemplateProvider, a null or empty trainee list gives
 * placeholder XML, and a null result means printing should not go on because data was missing or a
 * step failed.
 */
package com.renratra.genericpeople;

import com.renratra.module.cursos.data.CurCursosData;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.tables.ColumnizedObjectArray;
import com.renratra.utils.xml.SimpleXMLElement;

import java.io.InputStream;
import java.util.List;

public interface TemplateProviderInterface {
                public InputStream getTemplate(String name) throws Exception;
    
    public String getTemplateFileName(String name) throws Exception;

    /**
     * visualizar marks a preview; in DefaultTemplateProvider it leaves the signature file name
     * empty.
     */
    public SimpleXMLElement getXMLForImpressaoFormando(boolean visualizar, 
                                                       CurCursosData curso, 
                                                       EvoFrame parent, 
                                                       List<ColumnizedObjectArray> formandos) throws Exception;
    
    public SimpleXMLElement getXMLForImpressaoFormador(boolean visualizar, 
                                                       CurCursosData curso, 
                                                       EvoFrame parent, 
                                                       List<ColumnizedObjectArray> formadores) throws Exception;    
    
}
