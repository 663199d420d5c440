/*
 * Decides which version the users module counts as being at by inspecting the unique indexes of
 * the evo_usr_user table over JDBC. check connects with the db.* properties, collects the columns
 * of the index named evo_usr_user_login_uniq, and reports whether they are exactly login and
 * deleted_stamp. doUpdate then sets the target version to the end version of the module's last
 * installation update, or to 0.0 when the index is not in that shape or no installation updates
 * are listed.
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
import java.util.LinkedList;
import java.util.List;

public class EvoUsersUpdate0 extends VariableAbstractUpdate
{
	private final String DEFAULT_URL = "";
	private final String DEFAULT_USER = "";
	private final String DEFAULT_PASS = "";
	private final String TABLENAME = "evo_usr_user";
	private final String CONSTRAINT_NAME = "evo_usr_user_login_uniq";
	private final String[] FIELDS_NEEDED = {"login", "deleted_stamp"};

	public EvoUsersUpdate0(double start)
	{
		this("APPLICATION", start);
	}

	public EvoUsersUpdate0(String module, double start)
	{
		this(module, start, "Verificação do módulo de utilizadores");
	}

	public EvoUsersUpdate0(String module, double startVersion, String... description)
	{
		super(module, startVersion, description);
	}

	/* (non-Javadoc)
	 * @see com.renratra.module.updater.AbstractUpdate#doUpdate()
	 */
	@Override
	public void doUpdate() throws Exception {
		boolean exists = check();
		if (exists) {
			AbstractUpdate[] updates = EvoUsersModule.getInstance().getInstalationUpdates();
			if (updates != null && updates.length != 0)
				this.setTargetVersion(updates[updates.length - 1].getEndVersion());
			else
				this.setTargetVersion(0.0);
		} else {
			this.setTargetVersion(0.0);
		}
	}
	
	private boolean check() {
		boolean exists = false;
		List<String> fields = new LinkedList<String>();
		Connection con = null;
		ResultSet rs = null;
		try {
			// db.url.full takes precedence, and db.url.prefix is only the fallback.
			String url = EvoDefaultPropertiesLoader.getInstance().findProperty("db.url.full", EvoDefaultPropertiesLoader.getInstance().findProperty("db.url.prefix", DEFAULT_URL));
			String user = EvoDefaultPropertiesLoader.getInstance().findProperty("db.user", DEFAULT_USER);
			String pass = EvoDefaultPropertiesLoader.getInstance().findProperty("db.password", DEFAULT_PASS);
			// A missing driver or any connection or metadata error is logged and leaves the column
			// list empty, so check returns false and the target version becomes 0.0.
			if (!DriverProvider.loadDriverForURL(url)) throw new DBException("Driver not found");
			con = DriverManager.getConnection(url, user, pass);
			String catalog = con.getCatalog();
			String schema = Connector.getSchema(url);
			// Setting unique to true limits the rows to unique indexes, and approximate true lets
			// the driver return cached statistics.
			rs = con.getMetaData().getIndexInfo(catalog, schema, TABLENAME, true, true);
			while (rs.next()) {
				String index = rs.getString("index_name");
				String column = rs.getString("column_name");
				System.out.println(index + " = " + column);
				if (CONSTRAINT_NAME.equals(index)) {
					fields.add(column);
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

		// the unique constraint must cover exactly the two needed fields
		if (fields.size() == 2) {
			// Example: rows (uniq, login) and (uniq, deleted_stamp) give [login, deleted_stamp],
			// which passes; [login, login] fails the inequality test, and a third column makes the
			// size check fail.
			String field1 = fields.get(0);
			String field2 = fields.get(1);
			exists = !field1.equals(field2) && 
					(field1.equals(FIELDS_NEEDED[0]) || field1.equals(FIELDS_NEEDED[1])) &&
					(field2.equals(FIELDS_NEEDED[0]) || field2.equals(FIELDS_NEEDED[1]));
		}
		return exists;
	}

}
