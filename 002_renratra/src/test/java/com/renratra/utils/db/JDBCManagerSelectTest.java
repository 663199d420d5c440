/*
 * Runs queries through the database layer that DefaultDatabaseInitializer sets up. The PostgreSQL
 * database is created once for the class and dropped after all tests. Setup takes the manager
 * stored under "DEFAULT_DBMANAGER", gets a shared Executer from it for this class and creates two
 * linked tables. The tests run a joined, ordered and limited Select2, check that an SQL error
 * reaches the caller as DBException and that the executer keeps working, and check, on a separate
 * JDBCManager, that an idle connection is replaced once the idle limit passes.
 */
package com.renratra.utils.db;

import static com.renratra.testutil.TestDatabase.HOST;
import static com.renratra.testutil.TestDatabase.PASSWORD;
import static com.renratra.testutil.TestDatabase.PORT;
import static com.renratra.testutil.TestDatabase.USER;
import static com.renratra.testutil.TestDatabase.create;
import static com.renratra.testutil.TestDatabase.drop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Select2;
import com.renratra.utils.sql.Update;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DefaultDatabaseInitializer -> JDBCManager -> Runner on a throwaway PostgreSQL database
 * (settings: -Ddb.host, -Ddb.port, -Ddb.user, -Ddb.password).
 */
public class JDBCManagerSelectTest {

  private static final String DB = "renratra_test_select_" + System.currentTimeMillis();

  private static Executer executer;

  @BeforeClass
  public static void createDatabase() throws Exception {
    create(DB);
    new DefaultDatabaseInitializer(HOST, PORT, DB, USER, PASSWORD).doInit();
    // The manager is looked up in Singleton only after doInit; the test class is passed to
    // getSharedExecuter.
    executer = ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).getSharedExecuter(JDBCManagerSelectTest.class);
    executer.executeQuery(new Update("CREATE TABLE cur_ars (id serial PRIMARY KEY, nome varchar(64))"));
    executer.executeQuery(new Update("CREATE TABLE cur_hospitais (id serial PRIMARY KEY, nome varchar(64), ars_id integer REFERENCES cur_ars(id))"));
  }

  @AfterClass
  public static void dropDatabase() throws Exception {
    ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).close();
    // The manager is closed first, because PostgreSQL will not drop a database that still has open
    // connections.
    drop(DB);
  }

  /**
   * Returns cell (0, 0) of the grid the Insert gives back, used here as the new row's serial id.
   */
  private static Integer insert(String table, Assignment... values) throws DBException {
    Virtual2DArray keys = executer.executeQuery(new Insert(table, values));
    return keys.get(0, 0);
  }

  @Test
  public void selectWithJoinOrderAndLimit() throws Exception {
    Integer norte = insert("cur_ars", new Assignment("nome", "Norte"));
    Integer sul = insert("cur_ars", new Assignment("nome", "Sul"));
    insert("cur_hospitais", new Assignment("nome", "Hospital A"), new Assignment("ars_id", norte));
    insert("cur_hospitais", new Assignment("nome", "Hospital C"), new Assignment("ars_id", norte));
    insert("cur_hospitais", new Assignment("nome", "Hospital D"), new Assignment("ars_id", sul));

    // Inner-joins hospitals to their region, keeps region Norte, selects hospital and region names
    // and orders by hospital name descending, so "Hospital C" comes before "Hospital A".
    Select2 select = new Select2(new String[] { "cur_hospitais", "cur_ars" }, new Integer[] { Select2.JOIN_INNER },
        new Expression[] { new Field("cur_hospitais.ars_id").isEqual(new Field("cur_ars.id")) },
        new String[] { "cur_hospitais.nome", "cur_ars.nome" }, new Field("cur_ars.nome").isEqual("Norte"),
        new String[] { "cur_hospitais.nome DESC" }, null, null, null);
    // The limit leaves only the first row of that order.
    select.setLimit(1);
    Virtual2DArray grid = executer.executeQuery(select);

    // In this grid columnLength counts rows (1 after the limit) and rowLength counts columns (the
    // two selected names); get takes row, then column.
    assertEquals(1, grid.columnLength());
    assertEquals(2, grid.rowLength());
    assertEquals("Hospital C", grid.get(0, 0));
    assertEquals("Norte", grid.get(0, 1));

    // Queries without an executer go through the default one the initializer installed.
    Select count = new Select("SELECT count(*) FROM cur_hospitais");
    // The Select runs without an executer argument; count(*) comes back as a Long, hence the
    // expected 3L.
    count.execute();
    assertEquals(3L, count.getObjects()[0][0]);
  }

  @Test
  public void sqlErrorReachesTheCaller() throws Exception {
    try {
      // The server rejects the unknown table, and the DBException message carries the table name.
      executer.executeQuery(new Select("SELECT x FROM no_such_table"));
      fail("expected DBException");
    } catch (DBException ex) {
      assertTrue(ex.getMessage(), ex.getMessage().contains("no_such_table"));
    }
    // The runner goes on serving the connection.
    assertEquals(1, executer.executeQuery(new Select("SELECT 1")).columnLength());
  }

  @Test
  public void idleConnectionIsClosedAndReopened() throws Exception {
    // A separate manager, so changing its idle limit does not touch the shared one.
    JDBCManager manager = new JDBCManager("jdbc:postgresql://" + HOST + ":" + PORT + "/" + DB, USER, PASSWORD, 1, 1, 1, null);
    try {
      // With a one-second limit, the 2.5-second sleep below is enough to pass it.
      manager.setIdleSecondsLimit(1);
      Executer own = manager.getSharedExecuter(this);
      // pg_backend_pid names the server process serving the connection, so a different value after
      // the sleep means a new connection.
      Object pid = own.executeQuery(new Select("SELECT pg_backend_pid()")).get(0, 0);
      Thread.sleep(2500);
      Object newPid = own.executeQuery(new Select("SELECT pg_backend_pid()")).get(0, 0);
      assertNotEquals(pid, newPid); // another server process: the idle connection was replaced
    } finally {
      // Runs in finally, so the manager is closed even when an assertion fails.
      manager.setIdleSecondsLimit(1800);
      manager.close();
    }
  }
}
