/*
 * Concrete loader whose post-load hook does nothing. It offers a lazily created shared instance
 * with no mandatory keys, as well as a public constructor that takes lists of required keys.
 */
package com.renratra.properties;

public class EvoDefaultPropertiesLoader extends EvoAbstractPropertiesLoader {

	private static EvoDefaultPropertiesLoader instance;
	
	private EvoDefaultPropertiesLoader() {
		this(null, null, null, null);
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized EvoDefaultPropertiesLoader getInstance() {
		if(instance == null) instance = new EvoDefaultPropertiesLoader();
		return instance;
	}
	
	public EvoDefaultPropertiesLoader(String[] mandatorySystemProperties,
			String[] mandatorySingletonProperties,
			String[] mandatoryJNLPProperties,
			String[] mandatoryAPPProperties) {
		
		super(mandatorySystemProperties, mandatorySingletonProperties, mandatoryJNLPProperties, mandatoryAPPProperties);
	}

	@Override
	protected void postLoad() throws PropertiesException {
	}

}
