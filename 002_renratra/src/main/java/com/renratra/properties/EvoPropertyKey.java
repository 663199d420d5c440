/*
 * Collects the string keys under which configuration values are stored and looked up, grouped into
 * application, database and SSL settings; interface fields are implicitly public, static and
 * final.
 */
package com.renratra.properties;

public interface EvoPropertyKey {
	/**
	 * The start of a PostgreSQL JDBC URL.
	 */
	String DEFAULT_DATABASE_PREFIX = "jdbc:postgresql://";
	
	public static class APP {
		/**
		 * ProjectTools.getProjectName reads the Singleton under this key before falling back to
		 * version.properties.
		 */
		public static final String NAME = "app.appName";
		public static final String ICON_PATH = "app.icon.path";
		public static final String DEFAULT_USERNAME = "app.default_username";
		public static final String DEFAULT_PASSWORD = "app.default_password";
		public static final String ROOT_MODULE_MASTER_FRAME = "app.root.module.is.masterframe";
		
		public class MODULE {
			public static final String UTILIZADORES = "module_utilizadores";
			/**
			 * Same string as ROOT_MODULE_MASTER_FRAME, so both constants address one entry.
			 */
			public static final String USE_MASTER_FRAME = "app.root.module.is.masterframe";
		}
	}
	
	public static class DB {
		public static final String NAME = "db.name";
		public static final String PASSWORD = "db.password";
		public static final String USER = "db.user";
		public static final String ALLOW_JNLP_OVERRIDE = "db.url.allow_override";
		
		public class CONNECTION {
			public static final String PREFIX = "db.url.prefix";
			public static final String DRIVER_NAME = "db.connection.driver";
			/**
			 * These keys already include the prefix that the loader's JNLP lookup adds, so they
			 * name the stored Singleton entry itself.
			 */
			public static final String HOSTNAME = "jnlp.resources.property.server.address";
			public static final String HOSTNAME2 = "jnlp.resources.property.server.address2";
			public static final String PORT = "jnlp.resources.property.server.port";
			public static final String PORT2 = "jnlp.resources.property.server.port2";
			public static final String DB_URL_FULL = "db.url.full";
			public static final String DB_URL_JNLP_FULL = "dbserver.url";
		}
	}
	
	public static class SSL {
		public static final String TRUSTSTORE_FILE = "app.ssl.truststore.file";
		public static final String TRUSTSTORE_PASS = "app.ssl.truststore.pass";
	}
	
}
