package com.renratra.utils.ui.search;

import com.renratra.utils.arrays.Virtual2DArray;

/**
 * What a SearchDialog searches. Each result row has the id in column 0 (not shown); getColumnNames() names
 * columns 1..n.
 */
public interface SearchExecuter {
  Virtual2DArray search(String pattern) throws Exception;

  boolean hasDetails();

  void showDetails(SearchDialog dialog, Object id) throws Exception;

  String getSearchTitle();

  String[] getColumnNames();
}
