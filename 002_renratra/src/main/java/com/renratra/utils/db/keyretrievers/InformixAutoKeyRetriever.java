package com.renratra.utils.db.keyretrievers;

import com.renratra.utils.arrays.Object2DArray;
import com.renratra.utils.arrays.Virtual2DArray;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Informix gives the serial of the last insert through its own statement class (getSerial); the
 * driver is reached by reflection, and other statements fall back to getGeneratedKeys.
 */
public class InformixAutoKeyRetriever extends JDBCAutoKeyRetriever {

  public static final InformixAutoKeyRetriever RETRIEVER = new InformixAutoKeyRetriever();

  private InformixAutoKeyRetriever() {
  }

  @Override
  public Virtual2DArray getAutoKeys(Statement stmt, String tableName) throws SQLException {
    Method getSerial;
    try {
      getSerial = stmt.getClass().getMethod("getSerial");
    } catch (NoSuchMethodException ex) {
      return super.getAutoKeys(stmt, tableName);
    }
    try {
      return new Object2DArray(new Object[][] { { getSerial.invoke(stmt) } });
    } catch (Exception ex) {
      throw new SQLException(ex);
    } finally {
      stmt.close();
    }
  }
}
