/*
 * Produces a DELETE statement, either from a table name plus optional WHERE expression or from a
 * complete SQL string given as is. The text can be run through UnicodeChecker before use when
 * setUnicode(true) is called. Execution stores a cursor result that getObjects and
 * getCursorObjects read afterwards.
 */
package com.renratra.utils.sql;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.ExecuterProvider;
import com.renratra.utils.jdbc.StatementExecuterFactory;
import com.renratra.utils.sql.backend.Backend;
import com.renratra.utils.strings.UnicodeChecker;

public class Delete implements UpdateQuery {

  private String              iStatement  = null;
  private boolean             unicode     = false;
  private String              iTableName;
  private Expression          iWhere;
  private Virtual2DArray          res         = null;
  private Backend backend = null;

  public Delete(String tableName, Expression whereExpression) {
    iTableName = tableName;
    iWhere = whereExpression;
  }

  public Delete(String deleteQuery) {
    iStatement = deleteQuery;
  }

  public void setUnicode(boolean translate) {
    unicode = translate;
  }

  @Override
  public String toString() {
    // The stored text is kept in its plain form, so the Unicode conversion is applied again on
    // each call, whether the text was given or built earlier.
    if (iStatement != null) return toUnicode(iStatement);

    if (iTableName == null) return "";

    iStatement = "DELETE FROM " + iTableName + " ";
    if (iWhere != null) {
      iWhere.setBackend(backend);
      // The Unicode flag and backend are handed to the condition so it renders consistently with
      // this statement.
      iWhere.setUnicode(unicode);
      String wClause = iWhere.toString();
      if (wClause.length() > 0) iStatement += "WHERE " + wClause + " ";
    }
    return toUnicode(iStatement);
  };

  private String toUnicode(String str) {
    if (unicode) return UnicodeChecker.parseToUnicode(str);
    return str;
  }

  public void execute() throws Exception {
    // Runs on the default connection and keeps the returned cursor for later reads.
    res = StatementExecuterFactory.executeUpdateStatementWithCursor(toString(), this);
  }

  public void execute(ExecuterProvider provider) throws Exception {
    res = provider.getExecuter().executeQuery(this);
  }

  @Override
  public Object[][] getObjects() {
    // Needs a prior execute call; before that there is no result to read.
    return getCursorObjects().getObjects();
  }

  @Override
  public Virtual2DArray getCursorObjects() {
    return res;
  }

  @Override
  final public String[] getBatch() {
    return null;
  }

  @Override
  final public boolean isBatch() {
    return false;
  }

  @Override
  public void fillParameters(Object stm) {
  };
  
  public void setBackend(Backend backend) {
    this.backend = backend;
  }
}
