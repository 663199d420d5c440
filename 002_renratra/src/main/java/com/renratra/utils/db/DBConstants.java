/*
 * Names of database kinds and of portable date and time functions, which DBParticulars uses as
 * keys for per-database translations.
 */
package com.renratra.utils.db;

public interface DBConstants {

	public static final String DB_INFORMIX = "INFORMIX";
	public static final String DB_POSTGRESQL = "POSTGRESQL";
	public static final String DB_HSQL ="HSQL";
	public static final String DB_SQLSERVER ="SQLSERVER";
	
	public static final String CURRENT_TIME = "CURRENT_TIME";
	public static final String CURRENT_DATE = "CURRENT_DATE";
	public static final String CURRENT_DATETIME = "CURRENT_DATETIME";
	
}
