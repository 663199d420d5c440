/*
 * Database kinds, each with its JDBC subprotocol name and a suffix appended to its connection URL.
 * PostgreSQL adds a prepareThreshold parameter.
 */
package com.renratra.utils.db;

public enum DbType {

	POSTGRES("postgresql", "?prepareThreshold=2"),

	HYPERSONIC("hsqldb", "");

	private final String jdbcProtocol;

	private final String jdbcAppendString;

	private DbType(String jdbcProtocol, String jdbcAppendString) {
		this.jdbcProtocol = jdbcProtocol;
		this.jdbcAppendString = jdbcAppendString;
	}

	public String getJdbcProtocol() {
		return jdbcProtocol;
	}

	public String getJdbcAppendString() {
		return jdbcAppendString;
	}

}
