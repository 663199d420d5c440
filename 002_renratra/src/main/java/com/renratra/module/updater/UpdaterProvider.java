/*
 * Reads and writes the "version" table, one current_version per module_name, through one exclusive
 * Executer. The constructor uses the DBManager registered as DEFAULT_DBMANAGER unless
 * setDBUserForUpdate has supplied a user, in which case it opens its own JDBCManager. It then
 * repairs the table in order: existence, then columns, then the APPLICATION row. Each step checks,
 * fixes on failure and checks again. Credentials must be set before the first getInstance, because
 * the single instance keeps its executer. dbAccess and lastVersion let getVersion answer from
 * cache while an update holds the database.
 */
package com.renratra.module.updater;

import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.EvoQuery;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Update;

public class UpdaterProvider
{
	private static UpdaterProvider	INSTANCE;
	public static final String APPLICATION_MODULE_NAME = "APPLICATION";
	public static final Double NO_MODULE_VERSION	= new Double(-1);
	private static final String SQLSERVER = "sqlserver";
	
	/**
	 * Set by setDBUserForUpdate; read only when the single instance is constructed.
	 */
	private static String dbURL = null;
	private static String dbUser = null;
	private static String dbPass = null;

	/**
	 * Limits table creation to one attempt, so a failing create is not retried by later checks.
	 */
	private boolean created = false;

	private final Executer EXECUTER;

	private boolean dbAccess = true;
	/**
	 * The last APPLICATION version read while access was allowed; getVersion returns it while
	 * access is inhibited.
	 */
	private Double lastVersion = null;

	private UpdaterProvider() throws DBException
	{
		DBManager dbm = null;
		// A null user selects the shared default manager; otherwise the supplied URL, user and
		// password open a separate connection.
		if (dbUser == null) dbm = (DBManager) Singleton.getInstance("DEFAULT_DBMANAGER");
		else dbm = new JDBCManager(dbURL, dbUser, dbPass, 1, 1, 1, null);
		
		if (dbm != null)
		{		
			// All version queries below go through this one executer, taken exclusively for this
			// provider.
			this.EXECUTER = dbm.getExclusiveExecuter(this);
		    checkVersionTable();
		}
		else 
		{
			throw new DBException("Não foi possível ligar à base de dados!");
		}
	}

	protected static synchronized UpdaterProvider getInstance() throws DBException
	{
		if (INSTANCE == null) INSTANCE = new UpdaterProvider();
		return INSTANCE;
	}

	protected void inhibitDbAccess(boolean inhibit)
	{
		dbAccess = !inhibit;
	}

	protected static void setDBUserForUpdate(String url, String user, String pass)
	{
		dbURL = url;
		dbUser = user;
		dbPass = pass;
	}

	protected Executer getExecuter()
	{
		return EXECUTER;
	}

	protected double getVersion()
	{
		Double dbVersion = null;
		if (dbAccess)
		{
			try
			{
				dbVersion = selectVersion();
				lastVersion = dbVersion;
			}
			catch(Exception ex)
			{
				// On failure dbVersion stays null, so the caller gets NO_MODULE_VERSION and
				// lastVersion keeps its previous value.
				ex.printStackTrace(System.out);
				ErrorLogger.logException(ex);
			}
		}
		else dbVersion = lastVersion;
		return dbVersion == null ? UpdaterProvider.NO_MODULE_VERSION : dbVersion;
	}
	
	private void checkVersionTable()
	{
		// Repair failures are logged and swallowed, so construction still completes even if the
		// table could not be fixed.
		try
		{
			fixVersionTableExists();
			fixVersionTableColumns();
			fixVersionTableRows();
		}
		catch(Exception e)
		{
			ErrorLogger.logException(e);
			e.printStackTrace(System.out);
		}
	}

	private void fixVersionTableExists() throws Exception
	{
		try
		{
			checkVersionTableExists();
		}
		catch(Exception e)
		{
			ErrorLogger.logException(e);
			if (!created)
			{
				created = true;
				// After creating the table, the check runs again; if it still fails, the exception
				// propagates to checkVersionTable.
				createVersionTable();
				checkVersionTableExists();
			}
		}
	}
	
	private boolean isSqlServer()
	{
		String prefix = EvoDefaultPropertiesLoader.getInstance().findProperty("db.url.prefix");
		String url = EvoDefaultPropertiesLoader.getInstance().findProperty("db.url.full");
		// The prefix property is tried first, and the full URL only if the prefix does not mention
		// sqlserver.
		boolean result = prefix != null && prefix.contains("sqlserver");

		if (! result)
		{
			result = url != null && url.contains("sqlserver");
		}
		
		return result;
	}

	private String getCheckTableExistsQuery() 
	{
		// On SQL Server the check relies on the select failing when the table is missing.
		// Otherwise it counts the table in information_schema, and a zero count raises an
		// exception.
		return isSqlServer() 
				? "select top 1 * from \"version\"" 
				: "SELECT COUNT(*) FROM information_schema.tables WHERE table_type = 'BASE TABLE' AND table_name = 'version';";
	}

	private String getCreateTableQuery() 
	{
		return isSqlServer() 
				? "create table \"version\"( id int identity primary key, module_name varchar(128) not null unique default 'APPLICATION', current_version float not null default 0 );" 
				: "create table \"version\"( id serial primary key, module_name varchar(128) not null unique default 'APPLICATION', current_version float not null default 0 );";
	}

	private String getCheckColumnsQuery()
	{
		return isSqlServer()
				? "select top 1 id, module_name, current_version from \"version\";"
				: "select id, module_name, current_version from \"version\" limit 1;";
	}
	
	private String[] getCreateColumnsQueries()
	{
		// createVersionTableColumns runs these statements one by one and logs each failure, so a
		// column that already exists does not stop the rest.
		return new String[]{"alter table \"version\" drop constraint version_pkey;",
			                "alter table \"version\" drop column id;",
							"alter table \"version\" add column id serial primary key;",
							"alter table \"version\" add module_name varchar(128) not null unique default 'APPLICATION';",
							"alter table \"version\" add current_version float not null default 0;"};
	}

	private String getCheckRowsQuery()
	{
		return "SELECT current_version FROM \"version\" WHERE module_name = 'APPLICATION';";
	}


	private void checkVersionTableExists() throws Exception
	{
		Virtual2DArray array = EXECUTER.executeQuery(new Select(getCheckTableExistsQuery()));
		// Only the first cell is read, as a count; a missing table usually fails in executeQuery
		// before this point.
		if (array.columnLength() > 0)
		{
			Number exists = (Number)array.get(0, 0);
			if (exists.intValue() == 0) throw new Exception("version table does not exist");
		}
	}

	private void createVersionTable() throws Exception
	{
		Update update = new Update(getCreateTableQuery());
		EXECUTER.executeQuery(update);
	}

	private void fixVersionTableColumns() throws Exception
	{
		try
		{
			checkVersionTableColumns();
		}
		catch(Exception e)
		{
			ErrorLogger.logException(e);
			createVersionTableColumns();
			checkVersionTableColumns();
		}
	}

	private void checkVersionTableColumns() throws Exception
	{
		EXECUTER.executeQuery(new Select(getCheckColumnsQuery()));
	}

	private void createVersionTableColumns()
	{
		for (String updateString: getCreateColumnsQueries())
		{
			try
			{
				EXECUTER.executeQuery(new Update(updateString));
			}
			catch(Exception e)
			{
				ErrorLogger.logException(e);
				e.printStackTrace(System.out);
			}
		}
	}

	private void fixVersionTableRows() throws Exception
	{
		try
		{
			checkVersionTableRows();
		}
		catch(Exception e)
		{
			ErrorLogger.logException(e);
			createVersionTableRows();
			checkVersionTableRows();
		}
	}

	private void checkVersionTableRows() throws Exception
	{
		EvoQuery q = new EvoQuery(EXECUTER, new Select(getCheckRowsQuery()));
		// The check passes only when the APPLICATION row exists and its current_version is not
		// null.
		if (!q.hasValue() || q.getValue() == null) throw new Exception("No values on version table!");
	}

	private void createVersionTableRows() throws Exception
	{
		createVersionTableRows(APPLICATION_MODULE_NAME);
	}

	private void createVersionTableRows(String module) throws Exception
	{
		// New rows start at -1, so every update for the module with a start version of -1 or more
		// is considered due.
		Insert insert = new Insert("\"version\"", new Assignment[]{new Assignment(new Field("module_name"), module), new Assignment(new Field("current_version"), NO_MODULE_VERSION)});
		EXECUTER.executeQuery(insert);
	}

	private Double selectVersion() throws Exception
	{
		return selectVersion(APPLICATION_MODULE_NAME);
	}

	public Double selectVersion(String module) throws Exception
	{
		Double result = null;
		Select select = new Select(new String[]{"version"}, new String[]{"current_version"}, new Field("module_name").isEqual(module));
		Virtual2DArray array = EXECUTER.executeQuery(select);
		// A module without a row gets one inserted at -1 and -1 is returned. An existing row with
		// a null value returns null.
		if (array.columnLength() > 0)
		{
			Number n = (Number) array.get(0, 0);
			result = n == null ? null : n.doubleValue();
		}
		else
		{
			//Versão atual default -1
			Insert insert = new Insert("version", new Assignment[]{new Assignment(new Field("module_name"), module), new Assignment(new Field("current_version"), NO_MODULE_VERSION)});
			EXECUTER.executeQuery(insert);
			result = NO_MODULE_VERSION;
		}
		return result;
	}

	public void setVersion(double last) throws Exception
	{
		setVersion(last, APPLICATION_MODULE_NAME);
	}

	public void setVersion(AbstractUpdate update) throws Exception
	{
		setVersion(update.getEndVersion(), update.getModule());
	}

	public void setVersion(double last, String module) throws Exception
	{
		// Only an existing row for the module is changed; if the module has no row, nothing is
		// inserted.
		Update update = new Update("version", new Assignment[]{new Assignment(new Field("current_version"), new Double(last))}, new Field("module_name").isEqual(module));
		EXECUTER.executeQuery(update);
	}
}
