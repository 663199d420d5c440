/*
 * Tells the license library how to open the public key store. It gives a fixed classpath resource,
 * the alias and a store password decoded from a long array on each call, and no key password.
 */
package com.renratra.module.licensing.beans;

import com.renratra.resources.EvoResourceLoader;

import de.schlichtherle.license.KeyStoreParam;
import de.schlichtherle.util.ObfuscatedString;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class EvoPublicKeyStoreParam implements KeyStoreParam {
	private final String RESOURCE_NAME = "com/renratra/module/licensing/beans/evoPublicKey";
	private final String ALIAS = "evokey";

	// obfuscated key store password
	private final long[] STORED_PWD = new long[] { 0x0l,
			0x0l, 0x0l, 0x0l};

	/**
	 * getKeyPwd returns this null; only the alias and store password are supplied.
	 */
	private final String KEY_PWD = null;

	private final ObfuscatedString obfuscator = new ObfuscatedString(STORED_PWD);

	private InputStream is;

	@Override
	public String getAlias() {
		return ALIAS;
	}

	@Override
	public String getKeyPwd() {
		return KEY_PWD;
	}

	@Override
	public String getStorePwd() {
		return obfuscator.toString();
	}

	@Override
	public InputStream getStream() throws IOException {
		is = EvoResourceLoader.loadResource(RESOURCE_NAME);

		if (is == null) {
			throw new FileNotFoundException(RESOURCE_NAME);
		} else {
			return is;
		}
	}

}
