/*
 * Anything that can hand out an Executer for running queries.
 */
package com.renratra.utils.db;

public interface ExecuterProvider {

	public Executer getExecuter();
	
}
