/*
 * Picks the users module's starting version from which unique indexes exist on evo_usr_user. check
 * scans the table's unique indexes over JDBC and records in two fields whether
 * evo_usr_user_login_uniq and evo_usr_user_login_key appear. doUpdate must run check first and
 * then reads those flags.
 */
package com.renratra.module.utilizadores.updates;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.updater.VariableAbstractUpdate;
import com.renratra.module.utilizadores.EvoUsersModule;
import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.utils.db.Connector;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DriverProvider;
import com.renratra.utils.error.ErrorLogger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

public class EvoUsersUpdate00 extends VariableAbstractUpdate
{
	private final String DEFAULT_URL = "";
	private final String DEFAULT_USER = "";
	private final String DEFAULT_PASS = "";
	private final String TABLENAME = "evo_usr_user";
	private final String CONSTRAINT_NAME_NOK = "evo_usr_user_login_key";
	private final String CONSTRAINT_NAME_OK = "evo_usr_user_login_uniq";
	/**
	 * Both flags are reset at the start of each check, so a failed connection leaves them false.
	 */
	private boolean existsOK = false;
	private boolean existsNOK = false;

	public EvoUsersUpdate00(double start)
	{
		this("APPLICATION", start);
	}

	public EvoUsersUpdate00(String module, double start)
	{
		this(module, start, "Verificação do módulo de utilizadores");
	}

	public EvoUsersUpdate00(String module, double startVersion, String... description)
	{
		super(module, startVersion, description);
	}

	/* (non-Javadoc)
	 * @see com.renratra.module.updater.AbstractUpdate#doUpdate()
	 */
	@Override
	public void doUpdate() throws Exception {
		check();
		// The uniq index takes precedence: when both indexes are present, the target is the end
		// version of the module's last installation update, or 0.0 if none are listed. Only the
		// key index gives 6.0, and neither gives 0.0.
		if (existsOK) {
			AbstractUpdate[] updates = EvoUsersModule.getInstance().getInstalationUpdates();
			if (updates != null && updates.length != 0)
				this.setTargetVersion(updates[updates.length - 1].getEndVersion());
			else
				this.setTargetVersion(0.0);
		} else if (existsNOK) {
			this.setTargetVersion(6.0);
		} else if (!existsOK && !existsNOK) {
			this.setTargetVersion(0.0);
		}
	}
	
	private void check() {
		existsOK = false;
		existsNOK = false;
		Connection con = null;
		ResultSet rs = null;
		// Any driver, connection or metadata error is logged and not thrown, so doUpdate then
		// treats both indexes as absent.
		try {
			String url = EvoDefaultPropertiesLoader.getInstance().findProperty("db.url.full", EvoDefaultPropertiesLoader.getInstance().findProperty("db.url.prefix", DEFAULT_URL));
			String user = EvoDefaultPropertiesLoader.getInstance().findProperty("db.user", DEFAULT_USER);
			String pass = EvoDefaultPropertiesLoader.getInstance().findProperty("db.password", DEFAULT_PASS);
			if (!DriverProvider.loadDriverForURL(url)) throw new DBException("Driver not found");
			con = DriverManager.getConnection(url, user, pass);
			String catalog = con.getCatalog();
			String schema = Connector.getSchema(url);
			rs = con.getMetaData().getIndexInfo(catalog, schema, TABLENAME, true, true);
			// Only index names are compared here. An index spanning several columns returns one
			// row per column and sets the same flag each time.
			while (rs.next()) {
				String index = rs.getString("index_name");
				
				if (CONSTRAINT_NAME_OK.equals(index)) {
					existsOK = true;
				} else if (CONSTRAINT_NAME_NOK.equals(index)) {
					existsNOK = true;
				}
				
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					ErrorLogger.logException(e);
				}
			}
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e) {
					ErrorLogger.logException(e);
				}
			}
		}
	}

}
