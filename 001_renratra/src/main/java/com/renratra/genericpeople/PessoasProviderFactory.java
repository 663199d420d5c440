/*
 * Keeps the PessoasProviderInterface implementation in a static field; getProvider returns null
 * until setProvider is called, and each call replaces the stored provider.
 */
package com.renratra.genericpeople;

public class PessoasProviderFactory {
    
    private static PessoasProviderInterface pessoasProvider = null;
    
    public static void setProvider(PessoasProviderInterface pessoasProvider) {
        PessoasProviderFactory.pessoasProvider = pessoasProvider;
    }

    public static PessoasProviderInterface getProvider() {
        return PessoasProviderFactory.pessoasProvider;
    }



}
