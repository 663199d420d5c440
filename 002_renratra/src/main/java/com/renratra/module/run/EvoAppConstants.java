/*
 * Names for application and database settings; EvoDBController passes each DB constant's
 * toString() to System.getProperty to read the connection settings.
 */
package com.renratra.module.run;

public enum EvoAppConstants {
	APP_NAME,
	APP_VERSION,
	DB_SERVER,
	DB_PORT,
	DB_NAME,
	DB_USER,
	DB_PASSWORD
}
