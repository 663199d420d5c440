/*
 * Holds a table name and its id and name column references, prefixing each column with "table."
 * unless the given column string already contains the table name anywhere, so "id" on table
 * "pessoas" becomes "pessoas.id".
 */
package com.renratra.genericpeople.beans;

public class PessoasTable {

	public final String tableName, idField, nomeField;
	public PessoasTable(String table, String id, String nome) {
		tableName = table;
		if (id.indexOf(tableName) > -1) {
			idField = id;
		} else {
			idField = tableName + "." + id;
		}
		if (nome.indexOf(tableName) > -1) {
			nomeField = nome;
		} else {
			nomeField = tableName + "." + nome;
		}
	}
}
