/*
 * Issues increasing numeric keys from 1, one per synchronized call, shared process-wide.
 */
package com.renratra.entity.evo;

class TransactionKeyGenerator {
	
	private static long current=0;
	
	protected static synchronized Object getNewKey() {
		return ++current;
	}

}
