/*
 * Imports four CTT text files from the test classpath into a PostgreSQL database that is recreated
 * before each test and dropped after it, then checks the tables the import wrote and the lookups
 * AddressDataProvider answers from them. The system properties db.url.full and db.user are set to
 * the fresh database before the test body runs. The test calls CTTImporter.initDB, builds the
 * importer from the four file paths, then calls createTables, read and write in that order before
 * any query.
 */
package com.renratra.utils.address.logic;

import static com.renratra.testutil.TestDatabase.drop;
import static com.renratra.testutil.TestDatabase.recreate;
import static com.renratra.testutil.TestDatabase.sql;
import static com.renratra.testutil.TestDatabase.url;
import static org.junit.Assert.assertEquals;

import com.renratra.utils.address.provider.AddressDataProvider;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Imports the CTT files of src/test/resources/ctt. Needs PostgreSQL on 127.0.0.1:5432 (user postgres, trust auth). */
public class CTTImporterTest {
  private static final String DB = "renratra_test_ctt";

  @Before
  public void createDatabase() throws Exception {
    recreate(DB);
    System.setProperty("db.url.full", url(DB));
    System.setProperty("db.user", "postgres");
  }

  @After
  public void dropDatabase() throws Exception {
    drop(DB);
  }

  @Test
  public void importsEveryLevelDownToStreetsAndPostalCodes() throws Exception {
    // initDB is static and runs before the importer exists; the three instance calls that follow
    // create the tables, parse the files into memory and store them.
    CTTImporter.initDB();
    CTTImporter importer = new CTTImporter(file("distritos.txt"), file("concelhos.txt"), file("freguesias.txt"), file("todos_cp.txt"));
    importer.createTables();
    importer.read();
    importer.write();

    // string_agg ordered by codigo joins the district names in code order, so two districts
    // compare as one string.
    assertEquals("Aveiro,Lisboa", sql(DB, "SELECT string_agg(descricao, ',' ORDER BY codigo) FROM morada_distrito"));
    assertEquals("Oeiras e São Julião da Barra", sql(DB, "SELECT descricao FROM morada_freguesia WHERE codigo = '20'"));
    // 6 lines of todos_cp.txt: one with no street, one street on two postal codes
    assertEquals("3", sql(DB, "SELECT count(*) FROM morada_localidade"));
    assertEquals("Avenida Doutor Lourenço Peixinho", sql(DB, "SELECT descricao FROM morada_rua WHERE codigo = '100002'"));
    // The join runs through the link table from postal codes to streets, so street 200001, which
    // sits on two postal codes, yields both, ordered by cp3.
    assertEquals("1100-148,1100-149", sql(DB, "SELECT string_agg(cp4 || '-' || cp3, ',' ORDER BY cp3) FROM morada_codigo_postal c"
        + " JOIN morada_codigo_postal_rua r ON r.codigo_postal_id = c.id JOIN morada_rua a ON a.id = r.rua_id WHERE a.codigo = '200001'"));
    assertEquals("6", sql(DB, "SELECT count(*) FROM morada_codigo_postal"));
    assertEquals("Lado par", sql(DB, "SELECT troco FROM morada_rua WHERE codigo = '300001'"));

    // The provider reads the rows just written; district code "11" is first turned into its id,
    // and the concelhos are then asked for by that id.
    AddressDataProvider provider = AddressDataProvider.getProvider();
    Integer lisboa = provider.getDistritoIdByCodigo("11");
    assertEquals(2, provider.getConcelhosByDistrito(lisboa).length);
    assertEquals("PAÇO DE ARCOS", provider.getLocalidadeCodigoPostalByCodigosPostais("2770", "119"));
  }

  /**
   * Turns a resource under /ctt on the test classpath into a filesystem path, because the importer
   * is given path strings; a missing resource makes getResource return null and the call fail.
   */
  private String file(String name) throws Exception {
    return new File(getClass().getResource("/ctt/" + name).toURI()).getPath();
  }
}
