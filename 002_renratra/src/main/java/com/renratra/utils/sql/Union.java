/*
 * Combines several Select statements with UNION inside parentheses, optionally followed by ORDER
 * BY on column positions. The backend set here is pushed into each Select before its text is
 * built. Results come from either execute path and are stored for getObjects and getCursorObjects.
 */
package com.renratra.utils.sql;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.ExecuterProvider;
import com.renratra.utils.jdbc.StatementExecuterFactory;
import com.renratra.utils.sql.backend.Backend;

public class Union implements SQLQuery {

  protected Select[]      selects;
  // column numbers used in the ORDER BY clause
  protected int[]         order;
  private Virtual2DArray      res     = null;
  private Backend backend=null;

  public Union(Select[] selects, int[] order) {
    this.selects = selects;
    this.order = order;
  }

  @Override
  public String toString() {
    // The array must hold at least one Select, since the first one is read unconditionally.
    selects[0].setBackend(backend);
    String str = "( " + selects[0].toString();
    for (int n = 1; n < selects.length; n++) {
      selects[n].setBackend(backend);
      str += " UNION " + selects[n].toString();
    }
    str += " )";

    if (order != null && order.length > 0) {
      str += " ORDER BY " + order[0];
      for (int n = 1; n < order.length; n++) {
        str += ", " + order[n];
      }
    }

    return str;
  };

  public void execute() throws Exception {
    res = StatementExecuterFactory.executeSelectStatementWithCursor(toString(), this);
  }

  public void execute(ExecuterProvider provider) throws Exception {
    res = provider.getExecuter().executeQuery(this);
  }

  @Override
  public Virtual2DArray getCursorObjects() {
    return res;
  }

  @Override
  public Object[][] getObjects() {
    // Requires a prior execute call so that res is filled.
    return res.getObjects();
  }

  @Override
  public void setBackend(Backend backend) {
    this.backend=backend;
  }

}
