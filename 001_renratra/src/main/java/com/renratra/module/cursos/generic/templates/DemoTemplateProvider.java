/*
 * Registers the XSL templates for course documents under string keys, each mapped to a resource
 * path in this package. Six of the keys match the Tipo template names in CursosImpressaoLogic,
 * which fetches its templates from the template provider by those keys. The others are sumarios,
 * lista_presencas, topicos_file and lista_entidade.
 */
package com.renratra.module.cursos.generic.templates;

import com.renratra.genericpeople.DefaultTemplateProvider;

public class DemoTemplateProvider extends DefaultTemplateProvider {

	public DemoTemplateProvider() {
		super();
		setTemplate( "sumarios", "com/renratra/module/cursos/generic/templates/sumarios.xsl" );
		setTemplate( "lista_presencas", "com/renratra/module/cursos/generic/templates/lista_presencas.xsl" );
		setTemplate( "topicos_file", "com/renratra/module/cursos/generic/templates/topicos.xsl" );
		// The lista_entidade key maps to the certificado_entidade.xsl file.
		setTemplate( "lista_entidade", "com/renratra/module/cursos/generic/templates/certificado_entidade.xsl" );
		setTemplate( "certificado_formando", "com/renratra/module/cursos/generic/templates/certificado_formando.xsl" );
		setTemplate( "certificado_formador", "com/renratra/module/cursos/generic/templates/certificado_formador.xsl" );
		setTemplate( "inscricao_aceite", "com/renratra/module/cursos/generic/templates/inscricao_aceite.xsl" );
		setTemplate( "inscricao_aceite_poph", "com/renratra/module/cursos/generic/templates/inscricao_aceite_POPH.xsl" );
		setTemplate( "inscricao_rejeitada", "com/renratra/module/cursos/generic/templates/inscricao_rejeitada.xsl" );
		setTemplate( "confirmar_inscricao", "com/renratra/module/cursos/generic/templates/confirmar_inscricao.xsl" );
	}

}
