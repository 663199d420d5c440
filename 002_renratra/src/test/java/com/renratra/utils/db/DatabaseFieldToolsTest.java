/*
 * Each test gets a PostgreSQL database with the tables from toolsTables and three infarmed_dcipt
 * rows: accented text, NULL, and text holding escape sequences. The database is dropped after the
 * test. One test configures DatabaseFieldPlainer through system properties, runs its main and
 * checks descr_plain. The other configures DatabaseFieldUnicodeCorrector through Properties and
 * applies it to rows with id above 1. rows collects a query's first column for comparison.
 */
package com.renratra.utils.db;

import static com.renratra.testutil.TestDatabase.connect;
import static com.renratra.testutil.TestDatabase.create;
import static com.renratra.testutil.TestDatabase.drop;
import static com.renratra.testutil.TestDatabase.sql;
import static com.renratra.testutil.TestDatabase.toolsTables;
import static com.renratra.testutil.TestDatabase.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renratra.utils.sql.Field;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** DatabaseFieldPlainer and DatabaseFieldUnicodeCorrector on a throwaway database (PostgreSQL on 127.0.0.1:5432). */
public class DatabaseFieldToolsTest {

  /**
   * The suffix is fixed when the class loads, so both tests create and drop the same name in turn.
   */
  private static final String DB = "renratra_test_fields_" + System.currentTimeMillis();

  /**
   * Appends the first column of every row followed by ';', so three rows give three separators; a
   * SQL NULL would appear as the text null, because append writes that for a null String.
   */
  private static String rows(String sql) throws Exception {
    StringBuilder out = new StringBuilder();
    try (Connection c = connect(DB);
        ResultSet rs = c.createStatement().executeQuery(sql)) {
      while (rs.next()) out.append(rs.getString(1)).append(';');
    }
    return out.toString();
  }

  @Before
  public void createDatabase() throws Exception {
    create(DB);
    toolsTables(DB);
    // The expected results assume ids follow this insertion order.
    sql(DB, "INSERT INTO infarmed_dcipt (descr) VALUES ('Ácido Acetilsalicílico'), (NULL), ('Formau00e7u00e3o')");
  }

  @After
  public void dropDatabase() throws Exception {
    drop(DB);
  }

  @Test
  public void plainerFillsThePlainColumnOfRowsWithText() throws Exception {
    System.setProperty("db.url.full", url(DB));
    System.setProperty("db.user", "postgres");
    DatabaseFieldPlainer.main(new String[0]);
    // The plain column is lower case without accents; the NULL row stays NULL, shown as null
    // through coalesce, and the escaped text is only lower-cased.
    assertEquals("acido acetilsalicilico;null;formau00e7u00e3o;", rows("SELECT coalesce(descr_plain, 'null') FROM infarmed_dcipt ORDER BY id"));
  }

  @Test
  public void unicodeCorrectorDecodesTheEscapesOfTheFilteredRows() throws Exception {
    Properties p = new Properties();
    p.setProperty(DatabaseFieldUnicodeCorrector.URL_DB, url(DB));
    p.setProperty(DatabaseFieldUnicodeCorrector.USER_DB, "postgres");
    p.setProperty(DatabaseFieldUnicodeCorrector.TABLE, "infarmed_dcipt");
    p.setProperty(DatabaseFieldUnicodeCorrector.ID_FIELD, "id");
    p.setProperty(DatabaseFieldUnicodeCorrector.FIELD, "descr");
    // The id > 1 filter covers the second and third rows, so the first row's text is not touched;
    // apply returns true here.
    assertTrue(new DatabaseFieldUnicodeCorrector(p).apply(new Field("id").isGreater(1)));
    // The NULL row is left out by IS NOT NULL; only the escaped row changes, to the decoded text
    // expected here.
    assertEquals("Ácido Acetilsalicílico;Formação;", rows("SELECT descr FROM infarmed_dcipt WHERE descr IS NOT NULL ORDER BY id"));
  }
}
