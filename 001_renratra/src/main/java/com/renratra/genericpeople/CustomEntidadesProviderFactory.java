/*
 * Keeps the CustomEntidadesProviderInterface implementation in a static field; getProvider returns
 * null before any setProvider call, and each later call overwrites the stored instance.
 */
package com.renratra.genericpeople;

public class CustomEntidadesProviderFactory {

    private static CustomEntidadesProviderInterface entidadesProvider = null;

    public static void setProvider(CustomEntidadesProviderInterface entidadesProvider) {
        CustomEntidadesProviderFactory.entidadesProvider = entidadesProvider;
    }

    public static CustomEntidadesProviderInterface getProvider() {
        return CustomEntidadesProviderFactory.entidadesProvider;
    }

}
