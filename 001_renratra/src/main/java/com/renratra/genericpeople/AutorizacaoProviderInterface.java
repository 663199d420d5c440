/*
 * Declares the authorization provider. ASSINATURA1_FILENAME equals the signature file name that
 * DefaultTemplateProvider writes into certificates when printing.
 */
package com.renratra.genericpeople;

public interface AutorizacaoProviderInterface {

    public static final String ASSINATURA1_FILENAME = "signature1.png";
    
    public Integer getAutorizadorCursos();
    public Integer getSubTipoIDForDescricao(String subTipoDescricao) throws Exception;
}
