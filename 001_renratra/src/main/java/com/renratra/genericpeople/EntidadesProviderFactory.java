/*
 * Keeps the EntidadesProviderInterface implementation in a static field; it is null until
 * setProvider is called and is replaced by each later call.
 */
package com.renratra.genericpeople;

public class EntidadesProviderFactory {

    private static EntidadesProviderInterface entidadesProvider = null;

    public static void setProvider(EntidadesProviderInterface entidadesProvider) {
        EntidadesProviderFactory.entidadesProvider = entidadesProvider;
    }

    public static EntidadesProviderInterface getProvider() {
        return EntidadesProviderFactory.entidadesProvider;
    }
}
