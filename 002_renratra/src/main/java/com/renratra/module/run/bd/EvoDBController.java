package com.renratra.module.run.bd;

import com.renratra.entity.ProviderInterface;
import com.renratra.entity.ProviderRegistry;
import com.renratra.entity.evo.EvoDataProviderFactory;
import com.renratra.entity.utils.ConnectionIdentity;
import com.renratra.module.run.EvoAppConstants;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.jdbc.DBStatementExecuter;
import com.renratra.utils.jdbc.StatementExecuterFactory;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.strings.UnicodeChecker;

import javax.swing.JOptionPane;

public class EvoDBController {

	private static ProviderInterface providerInterface;
	private static DBManager dbManager;
	private static String dbUrl;


	/**
	 * Connects using the server address, server port, database name,
	 * database user and database password read from the system properties.
	 *
	 * @throws DBException on connection error
	 */
	public static void initialize() throws DBException {
		String server = System.getProperty(EvoAppConstants.DB_SERVER.toString());
		Integer port = new Integer(System.getProperty(EvoAppConstants.DB_PORT.toString()));
		String name = System.getProperty(EvoAppConstants.DB_NAME.toString());
		String user = System.getProperty(EvoAppConstants.DB_USER.toString());
		String password = System.getProperty(EvoAppConstants.DB_PASSWORD.toString());

		init(server, port, name, user, password);
	}


	/**
	 * Opens the JDBC and provider connections to the given database
	 *
	 * @param dbServer - database server
	 * @param dbPort - database port
	 * @param dbName - database name
	 * @param dbUsername - database user
	 * @param dbPassword - database password
	 * @throws DBException - connection error
	 */
	private static void init(String dbServer, Integer dbPort, String dbName, String dbUsername,
								String dbPassword) throws DBException {
		// opens connection
		dbUrl = "jdbc:postgresql://" + dbServer + ":" + dbPort + "/" + dbName + "?prepareThreshold=2";
		try {
			initSimpleJDBConnection(dbUsername, dbPassword);
		} catch (DBException ex) {
			if (ex.getMessage().indexOf("Connection refused.") > -1) {
				JOptionPane.showMessageDialog(null,
						"Não foi possível obter ligação ao servidor de base de dados (" + dbUrl + ").\n" +
						"Verifique que o computador se encontra ligado à rede e que o servidor está operacional.",
						"Erro", JOptionPane.ERROR_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(null,
						"Ocorreu um erro na ligação ao servidor.\n(" + ex.getMessage() + "\n" + dbUrl + ")",
						"Erro", JOptionPane.ERROR_MESSAGE);
			}
			// shows message and rethrows
			throw ex;
		}
		Singleton.setInstance("DEFAULT_DBMANAGER", dbManager);
		// initializes ProviderInterface
		initProviderConnection(dbUsername, dbPassword);
		Singleton.setInstance("DEFAULT_JDO_PROVIDER", providerInterface);
	}

	/**
	 * Initializes a simple JDBC connection
	 *
	 * @param evoUsername
	 * @param evoPassword
	 * @throws DBException - on error on connection (check if server is up/running)
	 */
	private static void initSimpleJDBConnection(String evoUsername, String evoPassword) throws DBException {
		if (dbManager != null) // closes any previous usage if app is running
			dbManager.close();

		DBManager manager = new JDBCManager(
				dbUrl, evoUsername, evoPassword,
				14,
				7,
				7,
				new SQLQuery[0]
		);

		// initializes a simple database manager with a shared connection
		StatementExecuterFactory.initialize(new DBStatementExecuter(manager.getSharedExecuter(EvoDBController.class)));
		// unicode characters prepares string placing double-slash
		UnicodeChecker.setUseDoubleSlash(true);
		dbManager = manager;
	}


	/**
	 * Prepares ProviderInterface for DB connection
	 *
	 * @param evoUsername
	 * @param evoPassword
	 */
	private static void initProviderConnection(String evoUsername,
			String evoPassword) {
		ProviderRegistry.registerDefaultProviderFactory(new EvoDataProviderFactory());
		ConnectionIdentity conn = new ConnectionIdentity(dbUrl, evoUsername);
		ProviderRegistry.registerDefaultConnection(conn);
		providerInterface = ProviderRegistry.getDefaultProvider(conn);
		Singleton.setInstance("DEFAULT_EVO_DATA_PROVIDER", providerInterface);
		Singleton.setInstance("DEFAULT_OBJECT_PROVIDER", providerInterface);
		conn.setPassword(evoPassword);
	}

	public static void reconnectProviderConnection() throws Exception {
		providerInterface.close();
		providerInterface.reconnect();
	}

	public static void disconnect() throws DBException {
		providerInterface.close();
		dbManager.close();
		providerInterface = null;
		dbManager = null;
	}



	public static DBManager getDbManager() {
		return dbManager;
	}

	public static ProviderInterface getProviderInterface() {
		return providerInterface;
	}
}
