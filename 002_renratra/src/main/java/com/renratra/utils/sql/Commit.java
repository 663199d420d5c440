/*
 * Fixed "COMMIT" statement that can only run through an ExecuterProvider's connection; it ignores
 * the backend and returns no result data.
 */
package com.renratra.utils.sql;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.ExecuterProvider;
import com.renratra.utils.sql.backend.Backend;

public class Commit implements SQLQuery {

  /**
   * Shared reusable instance; it holds no state, so sharing it is harmless.
   */
  public static final Commit COMMIT  = new Commit();

  public Commit() {
  }

  public void execute() throws Exception {
    // Committing needs a specific connection from a provider.
    throw new Exception("Can't commit a transaction on the default connection.");
  };

  @Override
  public Object[][] getObjects() {
    return null;
  }

  @Override
  public Virtual2DArray getCursorObjects() {
    return null;
  }

  public void execute(ExecuterProvider provider) throws Exception {
    provider.getExecuter().executeQuery(this);
  }

  @Override
  public String toString() {
    return "COMMIT";
  };
  
  public void setBackend(Backend backend) {
   //do nothing  
  }

}
