/*
 * Picks a key retriever by matching substrings of the JDBC URL. Informix and PostgreSQL URLs get
 * their own retrievers, and every other URL, SQL Server included, gets the default JDBC one.
 */
package com.renratra.utils.db;

import com.renratra.utils.db.keyretrievers.InformixAutoKeyRetriever;
import com.renratra.utils.db.keyretrievers.JDBCAutoKeyRetriever;
import com.renratra.utils.db.keyretrievers.PostgresqlAutoKeyRetriever;

public class AutoKeyRetrieverManager {

	public static AutoKeyRetriever getRetriever(String url){
		
		AutoKeyRetriever ret = null;
		
		// Because indexOf is used, the prefix may appear anywhere in the URL.
		if(url.indexOf("jdbc:informix:")>-1){
			
			ret = InformixAutoKeyRetriever.RETRIEVER;
			
		} else if(url.indexOf("jdbc:postgresql:")>-1){
			
			ret = PostgresqlAutoKeyRetriever.RETRIEVER;
			
		} else if(url.indexOf("jdbc:sqlserver:")>-1){
			
			ret = JDBCAutoKeyRetriever.DEFAULT;
			
		} else {
			
			ret = JDBCAutoKeyRetriever.DEFAULT;
			
		}
		
		return ret;
		
	}
	
}
