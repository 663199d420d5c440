/*
 * Creates a fresh database, runs the default initializer, creates the cur_tipos_curso table, then
 * takes one CurTiposCursoData object through insert, load, update and delete, checking each step
 * both through the provider and by a direct select. The DBManager and data provider are fetched
 * from the Singleton registry after the initializer runs, and both are closed before the database
 * is dropped, as PostgreSQL will not drop a database that still has connections.
 */
package com.renratra.module.cursos.data;

import static com.renratra.testutil.TestDatabase.HOST;
import static com.renratra.testutil.TestDatabase.PASSWORD;
import static com.renratra.testutil.TestDatabase.PORT;
import static com.renratra.testutil.TestDatabase.USER;
import static com.renratra.testutil.TestDatabase.create;
import static com.renratra.testutil.TestDatabase.drop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.entity.evo.EvoDataProvider;
import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Select2;
import com.renratra.utils.sql.Update;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Save, load, change and delete of a generated Data class through EvoDataProvider, on a throwaway
 * PostgreSQL database (settings: -Ddb.host, -Ddb.port, -Ddb.user, -Ddb.password).
 */
public class CurTiposCursoDataTest {

  private static final String DB = "renratra_test_tipos_curso_" + System.currentTimeMillis();

  private static EvoDataProvider provider;

  @BeforeClass
  public static void createDatabase() throws Exception {
    create(DB);
    // The Singleton lookups below rely on this having run.
    new DefaultDatabaseInitializer(HOST, PORT, DB, USER, PASSWORD).doInit();
    // The table as EvoCursosUpdate6 creates it.
    ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).getSharedExecuter(CurTiposCursoDataTest.class).executeQuery(new Update(
        "CREATE TABLE cur_tipos_curso ( id serial NOT NULL, descricao character varying(512) NOT NULL, codigo character varying(64), "
        + "created_stamp timestamp without time zone NOT NULL DEFAULT now(), created_user_id integer, "
        + "deleted_stamp timestamp without time zone, deleted_user integer, CONSTRAINT cur_tipos_curso_pkey PRIMARY KEY (id) );"));
    // Fetched once and shared by the helper and the test.
    provider = (EvoDataProvider) Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");
  }

  @AfterClass
  public static void dropDatabase() throws Exception {
    // Connections are closed first, or the drop would be refused.
    provider.close();
    ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).close();
    drop(DB);
  }

  private static Object[] row(Integer id) throws Exception {
    // Selects descricao and codigo for the id; when columnLength is zero the result is null,
    // otherwise the first row as descricao then codigo.
    Virtual2DArray a = provider.executeSelect(new Select2("cur_tipos_curso", new Field("id").isEqual(id), "descricao", "codigo"), null);
    return a.columnLength() == 0 ? null : new Object[] { a.get(0, 0), a.get(0, 1) };
  }

  @Test
  public void saveLoadChangeDelete() throws Exception {
    CurTiposCursoData tipo = new CurTiposCursoData();
    tipo.setDescricao("Suporte Basico de Vida");
    tipo.setCodigo("SBV");
    tipo.save();
    // Set by save from the serial column.
    Integer id = tipo.getId();
    assertNotNull(id);
    assertEquals("SBV", row(id)[1]);
    // The column the database filled in is read back after the insert.
    assertNotNull(tipo.getCreated_stamp());

    CurTiposCursoData loaded = provider.load(CurTiposCursoData.class, id);
    // The saved object itself comes back, not a copy read from the table.
    assertSame(tipo, loaded); // one instance per key
    assertEquals("Suporte Basico de Vida", loaded.getDescricao());

    loaded.setCodigo("SBV-2");
    loaded.save();
    assertEquals("SBV-2", row(id)[1]);
    // A load after the change gives the new code.
    assertEquals("SBV-2", provider.load(CurTiposCursoData.class, id).getCodigo());

    loaded.delete();
    // The row is gone from the table, not merely marked with deleted_stamp, and loading the id
    // then gives null.
    assertNull(row(id));
    assertNull(provider.load(CurTiposCursoData.class, id));
  }
}
