/*
 * Serves project metadata and application properties from one shared instance. Version and name
 * are read from version.properties on the classpath, with the name first taken from the Singleton
 * store under the app name key; the version is cached after the first successful read. Property
 * lookups go through a properties loader, which is a default one with no mandatory keys unless
 * another was set, and it is loaded on the first lookup. Failures are logged and show up as null
 * results rather than exceptions.
 */
package com.renratra.project;

import com.renratra.properties.EvoAbstractPropertiesLoader;
import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.properties.EvoPropertyKey;
import com.renratra.utils.Singleton;
import com.renratra.utils.error.ErrorLogger;

import java.io.InputStream;
import java.util.Properties;

public class ProjectTools {
	
	public static final String APPLICATION_PROPERTIES_FILENAME = "app.properties";
	public static final String VERSION_PROPERTIES_FILENAME = "version.properties";
	
	private static final String KEY_MAJOR = "major";
	private static final String KEY_MINOR = "minor";
	private static final String KEY_BUILD = "build";
	private static final String KEY_NAME = "name";
	
	private static ProjectTools instance = null;
	
	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static ProjectTools getInstance() {
		if(instance == null) instance = new ProjectTools();
		return instance;
	}
	
	private ProjectVersion version = null;
	
	private EvoAbstractPropertiesLoader propertiesLoader = null;

	private ProjectTools() {
		
	}
	
	/**
	 * A null from fetchVersion is not cached, so each call retries until a read succeeds.
	 */
	public ProjectVersion getVersion() {
		if(version == null) {
			version = fetchVersion();
		}
		return version;
	}

	private ProjectVersion fetchVersion() {
		ProjectVersion result = null;
		try {
			InputStream is = getClass().getClassLoader().getResourceAsStream(VERSION_PROPERTIES_FILENAME);
			if(is != null) {
				Properties versionProperties = new Properties();
				versionProperties.load(is);
				
				// A missing major, minor or build key passes null to the Integer constructor,
				// which throws NumberFormatException; the catch below logs it and the method
				// returns null.
				result = new ProjectVersion(versionProperties.getProperty(KEY_NAME), 
											new Integer(versionProperties.getProperty(KEY_MAJOR)), 
											new Integer(versionProperties.getProperty(KEY_MINOR)),
											new Integer(versionProperties.getProperty(KEY_BUILD)));
				
				is.close();
			}
		}
		catch(Exception e) {
			ErrorLogger.logException(e);
		}
		
		return result; 
	}

	public String getProjectName() {
		//Primeiro, tenta do Singleton
		String name = (String)Singleton.getInstance(EvoPropertyKey.APP.NAME);
		//Se não encontrar, percorre o version.properties (do JAR)
		if(name == null) {
			try {
				InputStream is = getClass().getClassLoader().getResourceAsStream(VERSION_PROPERTIES_FILENAME);
				if(is != null) {
					Properties versionProperties = new Properties();
					versionProperties.load(is);
					
					// Only the name key is read here and no numbers are parsed, so a
					// version.properties that lacks them still yields a name.
					name = versionProperties.getProperty(KEY_NAME);
					is.close();
				}
			}
			catch(Exception e) {
				ErrorLogger.logException(e);
			}
		}
		return name;
	}

	/**
	 * A loader set here replaces any existing one; it is loaded on the next getProperty call if it
	 * reports itself unloaded.
	 */
	public void setPropertiesLoader(EvoAbstractPropertiesLoader loader) {
		propertiesLoader = loader;
	}
	
	private EvoAbstractPropertiesLoader getPropertiesLoader() {
		if(propertiesLoader == null) propertiesLoader = new EvoDefaultPropertiesLoader(null, null, null, null);
		return propertiesLoader;
	}
	
	public String getProperty(String property) {
		String result = null;
		try {
			EvoAbstractPropertiesLoader loader = getPropertiesLoader();
			if(loader != null) {
				// The loader is loaded once, on first use. A PropertiesException from load, such
				// as a missing mandatory key, is logged below and the lookup returns null. The
				// loader stays unloaded, so later calls try again.
				if(!loader.isLoaded()) loader.load();
				result = loader.findProperty(property);
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return result;
	}
	
}
