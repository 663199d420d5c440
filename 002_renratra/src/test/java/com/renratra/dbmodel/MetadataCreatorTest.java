/*
 * Runs MetadataCreator.main twice on a fresh PostgreSQL database that holds the tools tables plus
 * one extra table. It then checks that metadata_tabelas lists each table once and that
 * metadata_colunas describes the extra table's columns once. The database name ends in the
 * class-load time in milliseconds, and dropDatabase removes it after the test.
 */
package com.renratra.dbmodel;

import static com.renratra.testutil.TestDatabase.connect;
import static com.renratra.testutil.TestDatabase.create;
import static com.renratra.testutil.TestDatabase.drop;
import static com.renratra.testutil.TestDatabase.sql;
import static com.renratra.testutil.TestDatabase.toolsTables;
import static com.renratra.testutil.TestDatabase.url;
import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Test;

/** MetadataCreator.main on a throwaway database named by the settings (PostgreSQL on 127.0.0.1:5432). */
public class MetadataCreatorTest {

  private static final String DB = "renratra_test_metadata_" + System.currentTimeMillis();

  /**
   * Joins the first column of each row with a trailing ';', so rows "a" and "b" give "a;b;" and no
   * rows give an empty string.
   */
  private static String rows(String sql) throws Exception {
    StringBuilder out = new StringBuilder();
    try (Connection c = connect(DB);
        ResultSet rs = c.createStatement().executeQuery(sql)) {
      while (rs.next()) out.append(rs.getString(1)).append(';');
    }
    return out.toString();
  }

  @After
  public void dropDatabase() throws Exception {
    drop(DB);
  }

  @Test
  public void recordsEachTableAndColumnOnce() throws Exception {
    create(DB);
    toolsTables(DB);
    sql(DB, "CREATE TABLE cur_ars (id serial PRIMARY KEY, nome varchar(64))");
    // These system properties point main at the throwaway database and stay set for the rest of
    // the JVM.
    System.setProperty("db.url.full", url(DB));
    System.setProperty("db.user", "postgres");

    MetadataCreator.main(new String[0]);
    MetadataCreator.main(new String[0]); // a rerun adds nothing

    assertEquals("cur_ars;evo_proguard_maps;infarmed_dcipt;metadata_colunas;metadata_tabelas;tabela_exemplo;", rows("SELECT tabela FROM metadata_tabelas ORDER BY tabela"));
    // Columns come in id order as name, type, size and a y/n primary-key flag; the serial id
    // column, for example, has size 10 and flag y.
    assertEquals("cur_ars.id serial 10 y;cur_ars.nome varchar 64 n;",
        rows("SELECT full_name || ' ' || tipo || ' ' || dimensao || ' ' || pk FROM metadata_colunas WHERE full_name LIKE 'cur_ars.%' ORDER BY id"));
  }
}
