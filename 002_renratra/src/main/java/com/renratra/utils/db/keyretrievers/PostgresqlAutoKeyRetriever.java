package com.renratra.utils.db.keyretrievers;

/**
 * pgjdbc answers RETURN_GENERATED_KEYS by adding RETURNING * to the insert, so the keys come back
 * through getGeneratedKeys as whole rows: column 0 is the table's first column (its serial id).
 */
public class PostgresqlAutoKeyRetriever extends JDBCAutoKeyRetriever {

  public static final PostgresqlAutoKeyRetriever RETRIEVER = new PostgresqlAutoKeyRetriever();

  private PostgresqlAutoKeyRetriever() {
  }
}
