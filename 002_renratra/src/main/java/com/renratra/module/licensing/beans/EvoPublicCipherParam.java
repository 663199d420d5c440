/*
 * Supplies the license library with the cipher key password, decoding the stored long array into a
 * string on every getKeyPwd call.
 */
package com.renratra.module.licensing.beans;

import de.schlichtherle.license.CipherParam;
import de.schlichtherle.util.ObfuscatedString;

public class EvoPublicCipherParam implements CipherParam {

	// obfuscated cipher key password
	private final long[] CIPHER_PWD = new long[] { 0x0l,
			0x0l, 0x0l, 0x0l,
			0x0l, 0x0l};

	private final ObfuscatedString obfuscator = new ObfuscatedString(CIPHER_PWD);

	@Override
	public String getKeyPwd() {
		return obfuscator.toString();
	}

}
