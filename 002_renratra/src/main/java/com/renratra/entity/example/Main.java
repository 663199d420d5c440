/*
 * Runs a demonstration against the default provider. It first registers the provider factory and
 * the default connection, then obtains the provider and sets the password before any database
 * call. It then loads record 3 twice and reports whether the same instance came back. Finally it
 * creates, saves and deletes a thousand new records.
 */
package com.renratra.entity.example;

import com.renratra.entity.ProviderInterface;
import com.renratra.entity.ProviderRegistry;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.evo.EvoDataProviderFactory;
import com.renratra.entity.example.data.SampleEvoDataObject;
import com.renratra.entity.utils.ConnectionIdentity;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.DatabaseSettings;

public class Main {

	public static void main(String[] arg) {
		
		ProviderRegistry.registerDefaultProviderFactory(new EvoDataProviderFactory());
		
		ConnectionIdentity conn = new ConnectionIdentity(
				DatabaseSettings.url(), DatabaseSettings.user());
		// New objects find their provider through the default connection.
		ProviderRegistry.registerDefaultConnection(conn);

		ProviderInterface<EvoDataObject<IntegerPrimaryKey>, EvoDataException> prov = 
			(ProviderInterface<EvoDataObject<IntegerPrimaryKey>, EvoDataException>) ProviderRegistry.getDefaultProvider(conn);

		// Stored under the "USERNAME" key in the shared singleton registry before any load or save
		// runs.
		Singleton.setInstance("USERNAME", "demo_user");

		// Set after the provider is obtained but before testConnection, the first call that needs
		// it.
		conn.setPassword(DatabaseSettings.password());

		try {
			prov.testConnection();
			SampleEvoDataObject obj = prov.load(SampleEvoDataObject.class, Integer.valueOf(3));
			obj.debug();
			SampleEvoDataObject obj2 = prov.load(SampleEvoDataObject.class, Integer.valueOf(3));
			// Compares references, so true means the provider handed back the same object for both
			// loads of key 3.
			System.out.println("equals: "+(obj==obj2));
			for(int i=0;i<1000;i++) {
			obj = new SampleEvoDataObject();
			// The timestamp makes each generated description differ between iterations.
			obj.set("descricao", "teste "+System.currentTimeMillis());
			obj.set("activo", true);
			prov.save(obj, null);
			obj.delete();}
		} catch (Exception ex) {
			// Any failure prints its stack trace and ends the remaining loop iterations.
			ex.printStackTrace(System.out);
		}
	}
}
