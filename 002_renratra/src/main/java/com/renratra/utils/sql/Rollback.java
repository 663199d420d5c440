/*
 * Fixed "ROLLBACK" statement; both execute methods return without running anything, and the
 * backend is ignored.
 */
package com.renratra.utils.sql;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.ExecuterProvider;
import com.renratra.utils.sql.backend.Backend;

public class Rollback implements SQLQuery {

  /**
   * Stateless shared instance.
   */
  public static final Rollback ROLLBACK  = new Rollback();

  public Rollback() {
  }

  public void execute() throws Exception {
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
  }

  @Override
  public String toString() {
    return "ROLLBACK";
  };
  
  public void setBackend(Backend backend) {
    //do nothing
  }

}
