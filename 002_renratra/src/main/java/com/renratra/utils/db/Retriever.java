package com.renratra.utils.db;

import com.renratra.utils.arrays.Virtual2DArray;

/**
 * Receives the outcome of one queued query from the runner thread: either the results (null for
 * updates) or the exception.
 */
public interface Retriever {

  public void setResults(Virtual2DArray results);

  public void setException(Exception ex);
}
