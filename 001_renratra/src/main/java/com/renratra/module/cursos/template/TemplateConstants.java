/*
 * Constant string keys for course templates. The two certificate keys hold the same text as the
 * root element names DefaultTemplateProvider gives its certificate XML.
 */
package com.renratra.module.cursos.template;

public interface TemplateConstants {
	public static final String SUMARIOS = "sumarios";
	public static final String LISTA_PRESENCAS = "lista_presencas";
	public static final String CERTIFICADO_ENTIDADE = "lista_entidade";
	public static final String TOPICOS_FILE = "topicos_file";
	public static final String CERTIFICADO_FORMANDO = "certificado_formando";
	public static final String CERTIFICADO_FORMADOR = "certificado_formador";

	public static final String INSCRICAO_ACEITE = "inscricao_aceite";
	public static final String INSCRICAO_ACEITE_POPH = "inscricao_aceite_poph";

	public static final String INSCRICAO_ACEITE_NAO_PRO = "inscricao_aceite_nao_profissional";
	public static final String INSCRICAO_ACEITE_JUNTOS_E_MAIS_FACIL = "inscricao_aceite_juntos_e_mais_facil";
	public static final String INSCRICAO_REJEITADA = "inscricao_rejeitada";
	public static final String CONFIRMAR_INSCRICAO = "confirmar_inscricao";
}
