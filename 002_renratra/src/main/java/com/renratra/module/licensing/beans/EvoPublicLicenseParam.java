/*
 * Bundles what the license library needs to check a license for one subject. The cipher and key
 * store parameter objects are created once per instance, and the subject is fixed in the
 * constructor.
 */
package com.renratra.module.licensing.beans;

import de.schlichtherle.license.CipherParam;
import de.schlichtherle.license.KeyStoreParam;
import de.schlichtherle.license.LicenseParam;

import java.util.prefs.Preferences;

public class EvoPublicLicenseParam implements LicenseParam {
    
    private EvoPublicCipherParam cipher;
    private EvoPublicKeyStoreParam keyParam;
    
    private final String SUBJECT;
    
    public EvoPublicLicenseParam(String subject) {
        SUBJECT = subject;
        cipher = new EvoPublicCipherParam();
        keyParam = new EvoPublicKeyStoreParam();
    }
    
    @Override
    public CipherParam getCipherParam() {
        return cipher;
    }

    @Override
    public KeyStoreParam getKeyStoreParam() {
        return keyParam;
    }

    @Override
    public Preferences getPreferences() {
        // Settings go to the current user's preferences node derived from this class's package.
        return Preferences.userNodeForPackage(EvoPublicLicenseParam.class);
    }

    @Override
    public String getSubject() {
        return SUBJECT;
    }
    
}
