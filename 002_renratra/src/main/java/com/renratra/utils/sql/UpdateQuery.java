/*
 * Statements that change data, with optional batch text and parameter binding.
 */
package com.renratra.utils.sql;

import java.sql.SQLException;

public interface UpdateQuery extends SQLQuery {
   boolean isBatch();
  
   String[] getBatch();
   
   void fillParameters(Object stm) throws SQLException;
}
