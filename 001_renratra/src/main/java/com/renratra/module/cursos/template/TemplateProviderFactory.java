/*
 * Holds one process-wide template provider in a static field; getProvider returns null until
 * setProvider is called, and each later call replaces it.
 */
package com.renratra.module.cursos.template;

public class TemplateProviderFactory {
	
	private static TemplateProviderInterface templatesProvider = null;
	
	public static void setProvider(TemplateProviderInterface provider){
		templatesProvider = provider;
	}
	
	public static TemplateProviderInterface getProvider(){
		return templatesProvider;
	}
}
