/*
 * Reads app.properties, normally decrypting it, copies every entry into the shared Singleton store
 * and then checks that required keys resolve. load runs its steps in a fixed order: decrypt or
 * fall back, copy entries, call the subclass hook postLoad, assert mandatory keys, then mark the
 * loader loaded. findProperty searches four sources in turn, and the typed overloads parse the
 * string found, keeping a default when the key is absent or the text is unparsable. Lookups do not
 * check loaded, so they only see app.properties entries after load has run.
 */
package com.renratra.properties;

import com.renratra.project.ProjectTools;
import com.renratra.resources.EvoResourceLoader;
import com.renratra.utils.Singleton;
import com.renratra.utils.crypt.FileEncryptor;
import com.renratra.utils.error.ErrorLogger;

import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;

public abstract class EvoAbstractPropertiesLoader implements EvoPropertiesLoaderInterface {

	/**
	 * Set only at the end of a load that did not throw; a failed load leaves it false.
	 */
	private boolean loaded = false;
	private final String[] mandatorySystemProperties;
	private final String[] mandatorySingletonProperties;
	private final String[] mandatoryJNLPProperties;
	private final String[] mandatoryAPPProperties;
	
	//Indica se a mecânica de desencriptação do ficheiro de propriedades deve ignorar eventuais falhas ou forçar essa desencriptação, 
	// ou seja, se o ficheiro de propriedades estiver encriptado.
	public static boolean forceEncryptedPropertiesFile = true;
	
	public EvoAbstractPropertiesLoader(	String[] mandatorySystemProperties,
										String[] mandatorySingletonProperties,
										String[] mandatoryJNLPProperties,
										String[] mandatoryAPPProperties) {
		
		// Null arrays become empty ones so the mandatory checks can loop without null tests; a
		// null means no required keys of that type.
		this.mandatorySystemProperties = mandatorySystemProperties != null ? mandatorySystemProperties : new String[0];
		this.mandatorySingletonProperties = mandatorySingletonProperties != null ? mandatorySingletonProperties : new String[0];
		this.mandatoryJNLPProperties = mandatoryJNLPProperties != null ? mandatoryJNLPProperties : new String[0];
		this.mandatoryAPPProperties = mandatoryAPPProperties != null ? mandatoryAPPProperties : new String[0];
	}
	
	@Override
	public final void load() throws PropertiesException {
		try {
			Properties appProperties = new Properties();
			
			InputStream is = null;
			try {
				InputStream inEncrypted = EvoResourceLoader.loadResource(ProjectTools.APPLICATION_PROPERTIES_FILENAME);
				is = FileEncryptor.getInstance().decrypt(inEncrypted);
			}
			catch(Exception e) {
				// With the flag set, a decrypt failure aborts the load, and the exception thrown
				// here is wrapped again by the outer catch. With the flag clear, a warning is
				// logged and the same resource is reopened and read as plain text.
				if (forceEncryptedPropertiesFile) {
					ErrorLogger.logException(e);
					throw new PropertiesException("app.properties não está encriptado!");
				} else {
					ErrorLogger.logException(new Exception("Aviso : app.properties não está encriptado!"), Level.WARNING);
					is = EvoResourceLoader.loadResource(ProjectTools.APPLICATION_PROPERTIES_FILENAME);
				}
			}
						
			if(is != null) {
				appProperties.load(is);
				
				for(Object key : appProperties.keySet()) {
					Object value = appProperties.get(key);
					// Only the exact lowercase strings true and false become Boolean objects in
					// the Singleton. getProperty turns them back into strings with toString, so
					// readers using findProperty still see text.
					if(value instanceof String &&
						(Boolean.TRUE.toString().equals(value) || 
							Boolean.FALSE.toString().equals(value))) {
						value = new Boolean((String)value);
					}
					
					Singleton.setInstance(key.toString(), value);
				}
				
				// The hook runs after the entries are in the Singleton and before the mandatory
				// check, so values it adds can satisfy required keys.
				postLoad();
				
				assertMandatoryProperties();
				
				is.close();
			}
			
			// Also reached when no stream was obtained, so a missing file still counts as loaded
			// with nothing copied or checked.
			loaded = true;
		}
		catch(Exception e) {
			throw new PropertiesException("Error loading properties file", e);
		}
	}
	
	private void assertMandatoryProperties() throws PropertiesException {
		assertMandatoryPropertiesForType(PROPERTY_TYPE.SYSTEM, mandatorySystemProperties);
		assertMandatoryPropertiesForType(PROPERTY_TYPE.EVO_SINGLETON, mandatorySingletonProperties);
		assertMandatoryPropertiesForType(PROPERTY_TYPE.EVO_JNLP, mandatoryJNLPProperties);
		assertMandatoryPropertiesForType(PROPERTY_TYPE.EVO_APP_PROPERTIES, mandatoryAPPProperties);
	}

	private void assertMandatoryPropertiesForType(PROPERTY_TYPE type, String[] keys) throws PropertiesException {
		// Throws at the first key that its own source type returns null for, naming that key in
		// the message.
		for(String key : keys) {
			if(!assertMandatoryPropertiesForTypeAndKey(type, key)) 
				throw new PropertiesException("Mandatory property '" + key + "' not set");
		}
	}

	private boolean assertMandatoryPropertiesForTypeAndKey(PROPERTY_TYPE type, String key) throws PropertiesException {
		return getProperty(type, key) != null;
	}

	/**
	 * Parse failures, such as text with letters, are logged and the default is returned; the Long
	 * and Integer overloads below follow the same pattern.
	 */
	public Double findProperty(String key, Double defaultValue) {
		Double result = defaultValue;
		String found = findProperty(key);
		if(found != null) {
			try {
				result = new Double(found);
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}
		return result;
	}
	
	public Long findProperty(String key, Long defaultValue) {
		Long result = defaultValue;
		String found = findProperty(key);
		if(found != null) {
			try {
				result = new Long(found);
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}
		return result;
	}
	
	public Integer findProperty(String key, Integer defaultValue) {
		Integer result = defaultValue;
		String found = findProperty(key);
		if(found != null) {
			try {
				result = new Integer(found);
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}
		return result;
	}
	
	/**
	 * Matches true, on, t, y, 1 and yes regardless of case. Any other value found gives false
	 * rather than the default, which is used only when the key resolves nowhere.
	 */
	public boolean findProperty(String key, boolean defaultValue) {
		boolean result = defaultValue;
		String found = findProperty(key);
		if(found != null) {
			if(Boolean.TRUE.toString().equalsIgnoreCase(found) ||"on".equalsIgnoreCase(found) || "t".equalsIgnoreCase(found)
					|| "y".equalsIgnoreCase(found) || "1".equalsIgnoreCase(found) || "yes".equalsIgnoreCase(found)) result = true;
			else result = false;
		}
		return result;
	}
	
	public String findProperty(String key) {
		return findProperty(key, (String)null);
	}
	
	/**
	 * The order decides precedence. For key server.port, the Singleton entry
	 * jnlp.resources.property.server.port wins, then a JVM system property, then the plain
	 * Singleton key. The last step reads the same Singleton key as the one before it, since
	 * app.properties entries were stored there.
	 */
	public String findProperty(String key, String defaultValue) {
		String result = getProperty(PROPERTY_TYPE.EVO_JNLP, key);
		if(result == null) result = getProperty(PROPERTY_TYPE.SYSTEM, key);
		if(result == null) result = getProperty(PROPERTY_TYPE.EVO_SINGLETON, key);
		if(result == null) result = getProperty(PROPERTY_TYPE.EVO_APP_PROPERTIES, key);
		
		return result == null ? defaultValue : result;
	}
	
	public boolean isLoaded() {
		return loaded;
	}
	
	/**
	 * Every source value is converted with toString, so Boolean values stored by load come back as
	 * true or false.
	 */
	private String getProperty(PROPERTY_TYPE type, String key) {
		Object result = null;
		switch (type) {
		case SYSTEM:
			result = System.getProperty(key);
			break;
		case EVO_SINGLETON:
			result = Singleton.getInstance(key);
			break;
		case EVO_JNLP:
			// JNLP values are looked up in the Singleton under the key with this prefix added.
			result = Singleton.getInstance("jnlp.resources.property."+key);
			break;
		case EVO_APP_PROPERTIES:
			result = Singleton.getInstance(key);	//Todas a propriedades do ficheiro app.properties são injectadas para o Singleton
		default:
			break;
		}
		return result == null ? null : result.toString();
	}
	
	/**
	 * Called by load after the entries are stored. It may throw PropertiesException, which load
	 * wraps like its other failures.
	 */
	protected abstract void postLoad() throws PropertiesException;
}
