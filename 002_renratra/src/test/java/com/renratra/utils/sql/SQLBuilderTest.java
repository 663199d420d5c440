/*
 * Checks how the SQL builder classes render text. Field conditions cover null, quoted strings, IN
 * lists, sub-selects and grouping; a Select2's text changes with the backend set on it; and Insert
 * and Update put their values in as ? parameters. The last test also runs that Insert and Update
 * against a PostgreSQL temp table through fillParameters and reads the rows back with Select;
 * without a server it is skipped through Assume.
 */
package com.renratra.utils.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renratra.utils.sql.backend.BackendProvider;
import com.renratra.utils.sql.expression.Par;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Assume;
import org.junit.Test;

public class SQLBuilderTest {

  @Test
  public void whereRendersNullQuotesSubSelectsAndGrouping() {
    // Equality with null renders as IS NULL and inequality as IS NOT NULL, since = NULL is never
    // true in SQL.
    assertEquals("deleted_stamp IS NULL", new Field("deleted_stamp").isEqual(null).toString());
    assertEquals("data IS NOT NULL", new Field("data").isDifferent(null).toString());
    // The single quote is doubled inside the literal.
    assertEquals("name = 'O''Brien'", new Field("name").isEqual("O'Brien").toString());
    assertEquals("id IN (1, 2)", new Field("id").in(new Integer[] { 1, 2 }).toString());

    Select2 sub = new Select2("cur_formandos_cursos", new Field("curso_id").isEqual(3), "formando_id");
    assertEquals("id NOT IN (SELECT formando_id FROM cur_formandos_cursos WHERE curso_id = 3)",
        new Field("id").notIn(sub).toString());

    Expression e = new Field("deleted_date").isEqual(null)
        .and(new Field("a").isLike("%x%").or(new Field("b").isLike("%x%")));
    // isLike wraps the field in plain(...); the or nested inside the and gets parentheses, while
    // the outer and gets none.
    assertEquals("deleted_date IS NULL AND (plain(a) LIKE '%x%' OR plain(b) LIKE '%x%')", e.toString());
    // Par puts one condition in parentheses.
    assertEquals("x = 1 AND (y = 2)", new Field("x").isEqual(1).and(new Par(new Field("y").isEqual(2))).toString());
  }

  @Test
  public void selectRendersAgainAfterSetBackend() {
    Select2 select = new Select2("evo_usr_user", new Field("active").isEqual(true), "id");
    select.setLimit(5);
    assertEquals("SELECT id FROM evo_usr_user WHERE active = TRUE LIMIT 5", select.toString());
    // After setBackend with a jdbc:sqlserver URL, the same object renders TOP in place of LIMIT
    // and true as 1.
    select.setBackend(BackendProvider.getBackend("jdbc:sqlserver://127.0.0.1;databaseName=x"));
    assertEquals("SELECT TOP 5 id FROM evo_usr_user WHERE active = 1", select.toString());
  }

  @Test
  public void insertAndUpdateBindValuesAsParameters() throws Exception {
    Insert insert = new Insert("t", new Assignment[] { new Assignment("user_id", 7), new Assignment("role_id", new Integer[] { 1, 2 }),
        new Assignment("name", "x'); DROP TABLE t; --"), new Assignment("data", new byte[] { 1, 2 }) });
    // The array in role_id makes one row per element, so two elements give two VALUES groups of
    // four parameters each; the quoted string appears only as a parameter.
    assertEquals("INSERT INTO t (user_id, role_id, name, data) VALUES (?, ?, ?, ?), (?, ?, ?, ?)", insert.toString());
    assertFalse(insert.isBatch());
    Insert none = new Insert("t", new Assignment[] { new Assignment("user_id", 7), new Assignment("role_id", new Integer[0]) });
    // An empty array leaves no row, and the insert then reports itself as a batch with no entries.
    assertTrue(none.isBatch());
    assertEquals(0, none.getBatch().length);

    Update update = new Update("t", new Assignment[] { new Assignment("name", "a'b"), new Assignment("ordem", new Field("ordem - 1")) },
        new Field("user_id").isEqual(7));
    // A Field value goes into SET as written, while the string becomes ?; the WHERE value 7 is
    // rendered inline.
    assertEquals("UPDATE t SET name = ?, ordem = ordem - 1 WHERE user_id = 7", update.toString());

    Connection con;
    try {
      // The URL comes from test.db.url when that is set, with an empty password.
      con = DriverManager.getConnection(System.getProperty("test.db.url", "jdbc:postgresql://127.0.0.1:5432/postgres"), "postgres", "");
    } catch (Exception ex) {
      // assumeNoException marks the test as skipped; the return lets the compiler treat con as
      // assigned below.
      Assume.assumeNoException("no PostgreSQL to test against", ex);
      return;
    }
    try (Statement stm = con.createStatement()) {
      // A TEMP table exists only in this connection; ordem defaults to 5.
      stm.execute("CREATE TEMP TABLE t (user_id int, role_id int, name varchar(40), data bytea, ordem int default 5)");
      PreparedStatement ps = con.prepareStatement(insert.toString());
      insert.fillParameters(ps);
      // Two rows, one per role_id element.
      assertEquals(2, ps.executeUpdate());
      ps = con.prepareStatement(update.toString());
      update.fillParameters(ps);
      // The update matches both rows of user 7.
      assertEquals(2, ps.executeUpdate());
      ResultSet rs = stm.executeQuery(new Select(new String[] { "t" }, new String[] { "role_id", "name", "data", "ordem" },
          new Field("name").isEqual("a'b"), new String[] { "role_id" }, null).toString());
      for (int role = 1; role <= 2; role++) {
        assertTrue(rs.next());
        assertEquals(role, rs.getInt(1));
        assertEquals("a'b", rs.getString(2));
        assertArrayEquals(new byte[] { 1, 2 }, rs.getBytes(3));
        // ordem starts at the default 5, so ordem - 1 gives 4 in each row.
        assertEquals(4, rs.getInt(4));
      }
      assertFalse(rs.next());
    } finally {
      con.close();
    }
  }
}
