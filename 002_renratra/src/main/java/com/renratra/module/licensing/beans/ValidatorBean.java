/*
 * Holds a validator's class name and only those properties whose keys the validator declares.
 * Properties-format text is parsed at construction and filtered by the key list, and setProperty
 * applies the same filter later. toDBString writes the kept entries back as properties text headed
 * by a class entry.
 */
package com.renratra.module.licensing.beans;

import com.renratra.module.licensing.validators.LicenseValidatorInterface;
import com.renratra.utils.error.ErrorLogger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ValidatorBean {
	public final static String CLASS_PROPERTY="class";
	
	private String name;
	private String className;
	private List<String> keys = new LinkedList<String>();
	private Map<String,String> properties = new HashMap<String,String>();

	public ValidatorBean() {
		super();
	}

	public ValidatorBean(final LicenseValidatorInterface validator, final String text) {
		// keys must be assigned before loadProperties runs, because loading filters by them.
		this.keys = validator.getKeys();
		this.className = validator.getClass().getName();
		loadProperties(text);
	}

	public ValidatorBean(final String className, final List<String> keys, final String text) {
		this.keys = keys;
		this.className = className;
		loadProperties(text);
	}

	private void loadProperties(final String text) {
		try {
			// Null or blank text leaves the property map empty.
			if ((text != null) && (!text.trim().isEmpty())) {
				InputStream is = new ByteArrayInputStream(text.getBytes("UTF-8"));
				final Properties properties = new Properties();
				properties.load(is);

				// Only declared keys are copied; for example, keys [host] with text
				// "host=a\nport=1" keep just host=a.
				for (String key : keys) {
					Object result = properties.get(key);
					if (result != null) {
						this.properties.put(key, (String) result);
					}
				}
			}
		} catch (Exception e) {
			// Any failure while reading is logged and swallowed, so the bean is still built with
			// whatever was copied.
			ErrorLogger.logException(e);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(final String className) {
		this.className = className;
	}

	public void setKeys(final List<String> keys) {
		// A null list is ignored, and a new list does not remove values already stored under old
		// keys.
		if (keys != null) {
			this.keys = keys;
		}
	}

	public List<String> getKeys() {
		return keys;
	}

	public void setProperty(final String key, final String value) {
		// Values for undeclared keys are dropped without notice.
		if (this.keys.contains(key)) {
			this.properties.put(key, value);
		}
	}

	public Map<String,String> getProperties() {
		return properties;
	}
	
	public String toDBString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(CLASS_PROPERTY+"="+className);
		// Entries follow HashMap iteration order; for example, class a.B with host=x gives
		// "class=a.B\nhost=x".
		for (String key: this.properties.keySet()) {
			sb.append("\n"+key+"="+this.properties.get(key));
		}
		return sb.toString();
	}
	
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(CLASS_PROPERTY+"="+className);
		for (String key: this.properties.keySet()) {
			// Same content as toDBString, joined by spaces on a single line.
			sb.append(" "+key+"="+this.properties.get(key));
		}
		return sb.toString();
	}
	
	
}
