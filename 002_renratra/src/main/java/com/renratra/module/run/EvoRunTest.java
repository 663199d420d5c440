/*
 * Starts the licence module's window after loading settings, initialising the database and setting
 * up the network proxy. The constructor only records a sample user name in the shared Singleton
 * store.
 */
package com.renratra.module.run;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.module.licensing.logic.EvoPublicLicenseLogic;
import com.renratra.module.licensing.module.RunLicenseModule;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.DatabaseSettings;
import com.renratra.utils.network.proxy.EvoProxyObject;

import de.schlichtherle.license.NoLicenseInstalledException;

public class EvoRunTest{

	protected EvoPublicLicenseLogic licenseManager;

	protected EvoRunTest() throws Exception{
		// Stored under the USERNAME key so later code reading Singleton finds a user name.
		Singleton.setInstance("USERNAME", "sample_user");
	}

	public void install() throws Exception {
	}

	public boolean verify() throws NoLicenseInstalledException {
		return false;
	}

	public void renew() throws Exception {
	}

	public void uninstall() throws Exception {
	}

	public boolean validateOnserver() throws Exception {
		return false;
	}

	public static void main(String[] args) {
		try{
			// Database and licence server come from the settings (app.properties, -Dkey=value).
			DatabaseSettings.load();
			DefaultDatabaseInitializer ddbi = new DefaultDatabaseInitializer();
			ddbi.doInit();
			// The proxy selector is installed before the licence module starts, so the module's
			// network calls made during start go through it.
			EvoProxyObject.configSystemProxySelector();
			RunLicenseModule licModule = RunLicenseModule.getInstance();
			licModule.start(null);
			// pack sizes the window to its contents before it is made visible.
			licModule.getUIMainComponent().pack();
			licModule.getUIMainComponent().setVisible(true);
		}catch(Exception e){
			// Any failure in the chain is printed and main returns without showing the window.
			e.printStackTrace();
		}
	}

}
