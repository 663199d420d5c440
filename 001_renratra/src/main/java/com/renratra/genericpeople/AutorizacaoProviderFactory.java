/*
 * Keeps the AutorizacaoProviderInterface implementation in a static field; getProvider yields null
 * until setProvider runs, and each setProvider call replaces the previous instance.
 */
package com.renratra.genericpeople;

public class AutorizacaoProviderFactory {

    private static AutorizacaoProviderInterface autorizacaoProvider = null;
    
    public static void setProvider(AutorizacaoProviderInterface autorizacaoProvider) {
        AutorizacaoProviderFactory.autorizacaoProvider = autorizacaoProvider;
    }

    public static AutorizacaoProviderInterface getProvider() {
        return AutorizacaoProviderFactory.autorizacaoProvider;
    }

}
