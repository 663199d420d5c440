/*
 * Defines template name keys for lookups. DefaultTemplateProvider matches names by exact string,
 * so a key must equal these values exactly.
 */
package com.renratra.genericpeople;

public interface TemplateConstants {
    
    public static final String SUMARIOS = "sumarios";
    public static final String LISTA_PRESENCAS = "lista_presencas";
    public static final String CERTIFICADO_ENTIDADE = "lista_entidade";
    public static final String TOPICOS_FILE = "topicos_file";
    /**
     * The same text as the root element that DefaultTemplateProvider builds for trainee
     * certificates.
     */
    public static final String CERTIFICADO_FORMANDO = "certificado_formando";
    public static final String CERTIFICADO_FORMADOR = "certificado_formador";
    public static final String INSCRICAO_ACEITE = "inscricao_aceite";
    public static final String INSCRICAO_ACEITE_POPH = "inscricao_aceite_poph";    
    public static final String INSCRICAO_REJEITADA = "inscricao_rejeitada";  
    public static final String CONFIRMAR_INSCRICAO = "confirmar_inscricao";
}
