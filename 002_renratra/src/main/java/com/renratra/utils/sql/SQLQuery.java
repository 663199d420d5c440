/*
 * Common contract for statements: execute on the default connection or through a provider, then
 * read results; setBackend chooses backend-specific SQL text.
 */
package com.renratra.utils.sql;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.ExecuterProvider;
import com.renratra.utils.sql.backend.Backend;

public interface SQLQuery {

  public abstract void execute() throws Exception;

  public abstract void execute(ExecuterProvider provider) throws Exception;

  public abstract Object[][] getObjects();

  public abstract Virtual2DArray getCursorObjects();
  
  public abstract void setBackend(Backend backend);
}
