/*
 * Keeps the TemplateProviderInterface implementation in a static field; getProvider returns null
 * until setProvider is called, and each call replaces the previous one.
 */
package com.renratra.genericpeople;

public class TemplateProviderFactory {

    private static TemplateProviderInterface templatesProvider = null;

    public static void setProvider(TemplateProviderInterface pessoasProvider) {
        TemplateProviderFactory.templatesProvider = pessoasProvider;
    }

    public static TemplateProviderInterface getProvider() {
        return TemplateProviderFactory.templatesProvider;
    }


}
