/*
 * Defines identity-document kinds in three parallel sets: zero-based INDEX positions with
 * COUNT_DOCUMENTOS as their total, one-based TIPO ids, and STRING labels. For each kind, the TIPO
 * id is its INDEX plus one; for example, the passport is index 2 and type 3.
 */
package com.renratra.genericpeople;

public interface PessoaDocumentoConstants {
    public static final int INDEX_DOCUMENTO_BI                  = 0;
    public static final int INDEX_DOCUMENTO_CARTAO_CIDADAO      = 1;
    public static final int INDEX_DOCUMENTO_PASSAPORTE          = 2;
    public static final int INDEX_DOCUMENTO_VISTO_DE_TRABALHO   = 3;
    public static final int INDEX_DOCUMENTO_OUTRO               = 4;
    public static final int COUNT_DOCUMENTOS                    = 5;    
    
    
    /**
     * DefaultTemplateProvider switches on these ids to pick the label, and only TIPO_DOCUMENTO_BI
     * also adds the issuer and issue date to the certificate text.
     */
    public static final int TIPO_DOCUMENTO_BI                  = 1;
    public static final int TIPO_DOCUMENTO_CARTAO_CIDADAO      = 2;
    public static final int TIPO_DOCUMENTO_PASSAPORTE          = 3;
    public static final int TIPO_DOCUMENTO_VISTO_DE_TRABALHO   = 4;
    public static final int TIPO_DOCUMENTO_OUTRO               = 5;
    
    
    public static final String STRING_DOCUMENTO_BI                  = "Bilhete de Identidade";
    public static final String STRING_DOCUMENTO_CARTAO_CIDADAO      = "Cartão de Cidadão";
    public static final String STRING_DOCUMENTO_PASSAPORTE          = "Passaporte";
    public static final String STRING_DOCUMENTO_VISTO_DE_TRABALHO   = "Visto de Trabalho";
    public static final String STRING_DOCUMENTO_OUTRO               = "Outro";
}
