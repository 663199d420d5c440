/*
 * Runs the courses module against a PostgreSQL database created for this run. Before any test, it
 * points the db.* settings at that database through system properties, opens the pool with the
 * no-argument initializer, installs the module's updates and registers the course providers. The
 * tests then check the schema version, the order of the course list, and a person saved and loaded
 * with identity documents. Both tests use the same database, so rows saved by one are visible to
 * the other. Afterwards the pool is closed and the database dropped.
 */
package com.renratra.module.cursos.generic;

import static com.renratra.testutil.TestDatabase.connect;
import static com.renratra.testutil.TestDatabase.create;
import static com.renratra.testutil.TestDatabase.drop;
import static com.renratra.testutil.TestDatabase.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.genericpeople.PessoaDocumentoInterface;
import com.renratra.genericpeople.PessoaInterface;
import com.renratra.genericpeople.PessoasProviderFactory;
import com.renratra.genericpeople.PessoasProviderInterface;
import com.renratra.module.cursos.CursosDataProvider;
import com.renratra.module.cursos.EvoCursosModule;
import com.renratra.module.cursos.data.CurCursosData;
import com.renratra.module.updater.Updater;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.tables.ColumnizedObjectArray;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The courses schema and providers on a throwaway database (PostgreSQL on 127.0.0.1:5432, user postgres). */
public class CursosProvidersTest {

  /**
   * The millisecond suffix gives each run its own database name, so a database left behind by an
   * earlier run does not clash with this one.
   */
  private static final String DB = "renratra_test_cursos_" + System.currentTimeMillis();
  /**
   * Day-only pattern, used both to build the dates saved and to compare the dates read back.
   */
  private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

  @BeforeClass
  public static void installCourses() throws Exception {
    create(DB);
    // The db.* properties are set before doInit, which reads them when the initializer is built
    // without arguments.
    System.setProperty("db.url.prefix", "jdbc:postgresql://");
    System.setProperty("db.url.full", url(DB));
    System.setProperty("db.user", "postgres");
    new DefaultDatabaseInitializer().doInit();
    // After these updates the version table must list CURSOS at version 7, as the first test
    // asserts.
    Updater.getInstance().executeUpdates(EvoCursosModule.getInstance().getInstalationUpdates());
    // Registered only after the schema exists, because the providers work on the tables just
    // installed.
    CursosProviders.register();
  }

  @AfterClass
  public static void dropDatabase() throws Exception {
    ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).close();
    drop(DB);
  }

  @Test
  public void updatesInstallAndTheCourseListIsByYearMonthThenName() throws Exception {
    try (Connection c = connect(DB);
        ResultSet r = c.createStatement().executeQuery("SELECT current_version FROM version WHERE module_name = 'CURSOS'")) {
      assertTrue(r.next());
      assertEquals(7, r.getDouble(1), 0);
    }
    // Beta and Alfa share March 2024. Alfa must come before Beta by name even though Beta has the
    // earlier day, and December 2023 (Gama) comes before both. The expected order is therefore
    // Gama, Alfa, Beta.
    Integer b = curso("Beta", "2024-03-02", false), a = curso("Alfa", "2024-03-28", false);
    Integer c = curso("Gama", "2023-12-15", false);
    // A deleted course must not appear when the list is asked for with false.
    curso("Apagado", "2023-01-01", true);

    List<Integer> ids = new ArrayList<Integer>();
    List<String> nomes = new ArrayList<String>();
    for (ColumnizedObjectArray row : CursosDataProvider.getProvider().getAllCursosMappable(false)) {
      ids.add(row.getID());
      // Column 1 of each row holds the course name.
      nomes.add((String) row.getValue(1));
    }
    assertEquals(List.of(c, a, b), ids);
    assertEquals(List.of("Gama", "Alfa", "Beta"), nomes);
  }

  @Test
  public void aPersonIsSavedAndLoadedWithTwoIdentityDocuments() throws Exception {
    PessoasProviderInterface provider = PessoasProviderFactory.getProvider();
    PessoaInterface pessoa = provider.newPessoa();
    pessoa.setNome("Maria Sousa");
    pessoa.setSexo("f");
    pessoa.setDataNascimento(DAY.parse("1980-05-17"));
    pessoa.setNacionalidadeId(provider.getPaises()[0].getID());
    pessoa.setTelemovel(912345678);
    pessoa.save();
    // The documents are set after save, so the person already has an id. The third document has no
    // number, and the later check expects only two documents to come back.
    pessoa.setDocumentosIdentificacao(new PessoaDocumentoInterface[] {
        documento(1, "11223344", "Lisboa", "2010-01-04"), documento(3, "P998877", null, null), documento(2, null, null, null)});

    PessoaInterface lida = provider.loadPessoa(pessoa.getId());
    assertEquals("Maria Sousa", lida.getNome());
    assertEquals("1980-05-17", DAY.format(lida.getDataNascimento()));
    assertEquals(Integer.valueOf(912345678), lida.getTelemovel());
    // This relies on the first country of getPaises mapping to the nationality "Portuguesa" in the
    // installed data.
    assertEquals("Portuguesa", provider.getNacionalidadeByPaisID(lida.getNacionalidadeId()));
    PessoaDocumentoInterface[] docs = lida.getDocumentosIdentificacao();
    assertEquals(2, docs.length);
    assertEquals(Integer.valueOf(1), docs[0].getTipo_id());
    assertEquals("11223344", docs[0].getNumero());
    assertEquals("Lisboa", docs[0].getLocal_emissao());
    assertEquals("2010-01-04", DAY.format(docs[0].getData_emissao()));
    assertEquals("P998877", docs[1].getNumero());
    assertNull(docs[1].getData_emissao());

    // With a null id the number is found. When the owner's own id is passed, that person is left
    // out of the search and the check is false.
    assertTrue(provider.biAlreadyExists(null, "11223344"));
    assertFalse(provider.biAlreadyExists(pessoa.getId(), "11223344"));
  }

  /**
   * Saves a course and returns its generated id. When apagado is true, the deleted date is set to
   * now.
   */
  private static Integer curso(String nome, String dia, boolean apagado) throws Exception {
    CurCursosData curso = new CurCursosData();
    curso.setNome(nome);
    curso.setData(DAY.parse(dia));
    if (apagado) curso.setDeleted_date(new Timestamp(System.currentTimeMillis()));
    curso.save();
    return curso.getId();
  }

  /**
   * Builds a document that is not saved. A null emissao stays a null date.
   */
  private static PessoaDocumentoInterface documento(int tipo, String numero, String local, String emissao) throws Exception {
    PessoaDocumentoInterface doc = PessoasProviderFactory.getProvider().newPessoaDocumento();
    doc.setTipo_id(tipo);
    doc.setNumero(numero);
    doc.setLocal_emissao(local);
    doc.setData_emissao(emissao == null ? null : DAY.parse(emissao));
    return doc;
  }
}
