package com.renratra.utils.db;

import java.util.HashMap;
import java.util.Map;

/**
 * This class holds the particulars of each database
 *  in order to provide a translation of commmon 
 *  database functions that might not be defined 
 *  particularly in each different database. 
 */
public class DBParticulars implements DBConstants {

	/**
	 * Each registered database holds two maps: index 0 maps a neutral key to native SQL, and index
	 * 1 maps native SQL back to the key.
	 */
	private static final int DIRECT_MAP = 0;
	private static final int REVERSE_MAP = 1;
	
	private static final Map<String, HashMap<String, String>[]> PARTICULARS = new HashMap<String, HashMap<String, String>[]>();
	
	
	static{
		
		addKey(DB_POSTGRESQL, CURRENT_TIME, "CURRENT_TIME");
		addKey(DB_POSTGRESQL, CURRENT_DATE, "CURRENT_DATE");
		addKey(DB_POSTGRESQL, CURRENT_DATETIME, "CURRENT_TIMESTAMP");
		
		addKey(DB_INFORMIX, CURRENT_TIME, "CURRENT HOUR TO FRACTION");
		addKey(DB_INFORMIX, CURRENT_DATE, "TODAY");
		addKey(DB_INFORMIX, CURRENT_DATETIME, "CURRENT");
		
	}
	

	private static void addKey(String db, String key, String value) {
		HashMap<String, String>[] hash = PARTICULARS.get(db);
		if(hash == null){
			// Generic arrays cannot be created, so a raw HashMap array is used.
			hash = new HashMap[]{new HashMap<String, String>(), new HashMap<String, String>()};
			PARTICULARS.put(db, hash);
		}
		hash[DIRECT_MAP].put(key, value);
		// If two keys share a native value, the later key wins in the reverse map.
		hash[REVERSE_MAP].put(value, key);		
	}

	/**
	 * Returns the particular for the given function of the given db.
	 * 
	 */
	public static String get(String db, String function){
		// Throws NullPointerException for a database with no entries, such as DB_HSQL or
		// DB_SQLSERVER. Returns null for an unknown function.
		return PARTICULARS.get(db)[DIRECT_MAP].get(function);		
	}
	
	/**
	 * Returns the equivalent particular for the given function in fromDB in toDB, or null if not available.
	 * @param fromDB A DBConstants.DB_ constant identifying the database model.
	 * @param toDB A DBConstants.DB_ constant identifying the database model.
	 * @param fromFunction The particular function to translate (for example: CURRENT_DATE).
	 * @return the translated function, or null if not available.
	 */
	public static String translate(String fromDB, String toDB, String fromFunction){
		// fromFunction is upper-cased, so native values must be registered in upper case.
		// translate(DB_INFORMIX, DB_POSTGRESQL, "today") gives "TODAY", then CURRENT_DATE, then
		// "CURRENT_DATE".
		String key = PARTICULARS.get(fromDB)[REVERSE_MAP].get(fromFunction.toUpperCase());
		if(key != null)
			key = get(toDB, key);
		return key;
	}
	
	
}
