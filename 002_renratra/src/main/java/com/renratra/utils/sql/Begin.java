/*
 * Transaction-start statement whose SQL text comes from the backend, so the wording can differ per
 * database. It can only run through an ExecuterProvider, because a transaction needs a specific
 * connection. It returns no result data.
 */
package com.renratra.utils.sql;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.ExecuterProvider;
import com.renratra.utils.sql.backend.Backend;
import com.renratra.utils.sql.backend.BackendProvider;

public class Begin implements SQLQuery {

  /**
   * Shared instance, so a backend set on it applies to every caller that uses BEGIN.
   */
  public static final Begin BEGIN = new Begin();

  private Backend         backend = null;

  public Begin() {
  }

  public void execute() throws Exception {
    // Transactions must be opened on a connection obtained from a provider, so the no-argument
    // path always fails.
    throw new Exception("Can't start a transaction on the default connection.");
  };

  public void execute(ExecuterProvider provider) throws Exception {
    provider.getExecuter().executeQuery(this);
  }

  @Override
  public Object[][] getObjects() {
    return null;
  }

  @Override
  public Virtual2DArray getCursorObjects() {
    return null;
  }

  @Override
  public String toString() {
    // Falls back to the default backend on first use and keeps it for later calls.
    if (backend == null) setBackend(BackendProvider.getDefaultBackend());
    return backend.getBegin();
  };
  
  public void setBackend(Backend backend) {
    this.backend = backend;

  }

}
