/*
 * Keeps the ProfissoesProviderInterface implementation in a static field; it is null until
 * setProvider runs and is overwritten by each later call.
 */
package com.renratra.genericpeople;

public class ProfissoesProviderFactory {

    private static ProfissoesProviderInterface profissoesProvider = null;

    public static void setProvider(ProfissoesProviderInterface profissoesProvider) {
        ProfissoesProviderFactory.profissoesProvider = profissoesProvider;
    }

    public static ProfissoesProviderInterface getProvider() {
        return ProfissoesProviderFactory.profissoesProvider;
    }

}
