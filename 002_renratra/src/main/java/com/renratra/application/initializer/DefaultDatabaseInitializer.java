/*
 * Opens the database connection. doInit first settles the URL, user and password, either from the
 * constructor arguments or from the properties. It then closes any pool already registered and
 * builds a JDBCManager, naming the driver class only when a driver setting exists. It sets up the
 * default statement executer from that manager, and only then registers the manager, the provider
 * factory and the default connection. Last, it stores the same provider under three singleton
 * names.
 */
package com.renratra.application.initializer;

import com.renratra.application.EvoAbstractAppInitializer;
import com.renratra.entity.ProviderInterface;
import com.renratra.entity.ProviderRegistry;
import com.renratra.entity.evo.EvoDataProviderFactory;
import com.renratra.entity.utils.ConnectionIdentity;
import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.properties.EvoPropertyKey;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.db.DbType;
import com.renratra.utils.jdbc.DBStatementExecuter;
import com.renratra.utils.jdbc.StatementExecuterFactory;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.strings.UnicodeChecker;

/**
 * Opens the application's database: the connection pool (DEFAULT_DBMANAGER), the default
 * statement executer and the data object provider (DEFAULT_EVO_DATA_PROVIDER,
 * DEFAULT_OBJECT_PROVIDER, DEFAULT_JDO_PROVIDER). Without arguments the settings come from the
 * properties (db.* keys).
 */
public class DefaultDatabaseInitializer extends EvoAbstractAppInitializer {

  /**
   * Null in the no-argument case. doInit uses url != null to pick constructor values over property
   * values.
   */
  private final String url;
  private final String user;
  private final String password;

  public DefaultDatabaseInitializer() {
    super("Base de dados", true, true, true);
    url = user = password = null;
  }

  public DefaultDatabaseInitializer(String host, String port, String database, String user, String password) {
    super("Base de dados", true, true, true);
    this.url = buildUrl(properties().findProperty(EvoPropertyKey.DB.CONNECTION.PREFIX, EvoPropertyKey.DEFAULT_DATABASE_PREFIX), host, port, database);
    this.user = user;
    // A null password becomes "", so doInit never passes a null password on this path.
    this.password = password == null ? "" : password;
  }

  private static EvoDefaultPropertiesLoader properties() {
    return EvoDefaultPropertiesLoader.getInstance();
  }

  /**
   * prefix + host[:port]/database (;databaseName=database on SQL Server), with ?prepareThreshold=2
   * on PostgreSQL; null without a host.
   */
  private static String buildUrl(String prefix, String host, String port, String database) {
    if (host == null) return null;
    String url = prefix + host + (port == null || port.isEmpty() ? "" : ":" + port);
    // Without a database name, the URL stops at host and port.
    if (database == null) return url;
    if (prefix.contains("sqlserver")) return url + ";databaseName=" + database;
    String suffix = "";
    // The loop does not stop at the first match, so if several DbType protocols occur in the
    // prefix, the last one in enum order sets the suffix.
    for (DbType type : DbType.values()) if (prefix.contains(type.getJdbcProtocol())) suffix = type.getJdbcAppendString();
    return url + "/" + database + suffix;
  }

  /**
   * The URL the settings name: dbserver.url when db.url.allow_override is on, else db.url.full,
   * else built from db.url.prefix, the server address and port, and db.name.
   */
  public static String getDatabaseUrlFromProperties() {
    EvoDefaultPropertiesLoader p = properties();
    String url = null;
    // The override is off unless the setting is true.
    if (p.findProperty(EvoPropertyKey.DB.ALLOW_JNLP_OVERRIDE, false)) url = p.findProperty(EvoPropertyKey.DB.CONNECTION.DB_URL_JNLP_FULL);
    // An empty string is treated like a missing value at each step.
    if (url == null || url.isEmpty()) url = p.findProperty(EvoPropertyKey.DB.CONNECTION.DB_URL_FULL);
    if (url == null || url.isEmpty()) {
      url = buildUrl(p.findProperty(EvoPropertyKey.DB.CONNECTION.PREFIX, EvoPropertyKey.DEFAULT_DATABASE_PREFIX),
          p.findProperty(EvoPropertyKey.DB.CONNECTION.HOSTNAME), p.findProperty(EvoPropertyKey.DB.CONNECTION.PORT),
          p.findProperty(EvoPropertyKey.DB.NAME));
    }
    return url;
  }

  @Override
  public boolean doInit() throws Exception {
    String dbUrl = url != null ? url : getDatabaseUrlFromProperties();
    String dbUser = url != null ? user : properties().findProperty(EvoPropertyKey.DB.USER);
    String dbPassword = url != null ? password : properties().findProperty(EvoPropertyKey.DB.PASSWORD, "");
    // This check runs before the old pool is touched, so a missing URL leaves the current pool as
    // it was.
    if (dbUrl == null) throw new DBException("Não está definida a base de dados (" + EvoPropertyKey.DB.CONNECTION.DB_URL_FULL + ").");

    DBManager old = (DBManager) Singleton.getInstance("DEFAULT_DBMANAGER");
    // The registered pool is closed before the new one is built.
    if (old != null) old.close();

    String driver = properties().findProperty(EvoPropertyKey.DB.CONNECTION.DRIVER_NAME);
    DBManager manager;
    try {
      manager = driver == null || driver.isEmpty()
          ? new JDBCManager(dbUrl, dbUser, dbPassword, 14, 7, 7, new SQLQuery[0])
          : new JDBCManager(driver, dbUrl, dbUser, dbPassword, 14, 7, 7, new SQLQuery[0]);
      // The first shared executer opens the first connection, so a wrong setting fails here.
      StatementExecuterFactory.initialize(new DBStatementExecuter(manager.getSharedExecuter(DefaultDatabaseInitializer.class)));
    } catch (DBException ex) {
      // Only a DBException from building the pool or the first executer is wrapped. The message
      // keeps the URL and the driver's own message.
      throw new DBException("Não foi possível obter ligação ao servidor de base de dados (" + dbUrl + ").\n"
          + "Verifique que o computador se encontra ligado à rede e que o servidor está operacional.\n(" + ex.getMessage() + ")", ex);
    }
    UnicodeChecker.setUseDoubleSlash(true);
    // The manager is published only after the executer was set up without error.
    Singleton.setInstance("DEFAULT_DBMANAGER", manager);

    ProviderRegistry.registerDefaultProviderFactory(new EvoDataProviderFactory());
    ConnectionIdentity conn = new ConnectionIdentity(dbUrl, dbUser);
    ProviderRegistry.registerDefaultConnection(conn);
    conn.setPassword(dbPassword);
    ProviderInterface<?, ?> provider = ProviderRegistry.getDefaultProvider(conn);
    // The same provider object is stored under all three names.
    Singleton.setInstance("DEFAULT_EVO_DATA_PROVIDER", provider);
    Singleton.setInstance("DEFAULT_OBJECT_PROVIDER", provider);
    Singleton.setInstance("DEFAULT_JDO_PROVIDER", provider);
    return true;
  }
}
