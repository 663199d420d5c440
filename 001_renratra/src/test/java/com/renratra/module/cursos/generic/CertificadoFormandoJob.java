/*
 * Shared helpers for certificate print tests: installing a fresh database, building a course with
 * one enrolled trainee, opening the trainees tab and pressing print, and finding components and
 * windows. A test calls install first, then cursoComFormando and imprimir, then window to catch
 * what printing opens, and drop at the end. install sets the system properties, Singleton entries
 * and providers the later helpers rely on.
 */
package com.renratra.module.cursos.generic;

import static com.renratra.testutil.TestDatabase.recreate;
import static com.renratra.testutil.TestDatabase.sql;
import static com.renratra.testutil.TestDatabase.url;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.genericpeople.PessoaDocumentoInterface;
import com.renratra.genericpeople.PessoaInterface;
import com.renratra.genericpeople.PessoasProviderFactory;
import com.renratra.module.cursos.CursoFormandosTab;
import com.renratra.module.cursos.CursosDataProvider;
import com.renratra.module.cursos.EvoCursosModule;
import com.renratra.module.cursos.data.CurCursosData;
import com.renratra.module.cursos.data.CurDiasData;
import com.renratra.module.cursos.data.CurFormandosData;
import com.renratra.module.cursos.topicos.TopicoNode;
import com.renratra.utils.data.IDObject;
import com.renratra.module.pedidos.updates.EvoPedidosModule;
import com.renratra.module.updater.Updater;
import com.renratra.module.utilizadores.EvoUsersModule;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.testutil.TestDatabase;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.DBManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Printing a trainee certificate from the trainees tab of the courses window, on a fresh database
 * named after the test class, with the users, requests and courses schemas installed as the start
 * installs them.
 */
abstract class CertificadoFormandoJob {

  /**
   * Parses in the default time zone; the course, day and lesson times all go through it.
   */
  private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd HH:mm");

  static String db(Class<?> test) {
    // CertificadoComAutorizadorTest, for example, gives
    // renratra_test_certificadocomautorizadortest.
    return "renratra_test_" + test.getSimpleName().toLowerCase();
  }

  /** Installs the schemas; with an authoriser, the user admin gets the authoriser role first. */
  static void install(String db, boolean autorizador) throws Exception {
    recreate(db);
    // Set before the initializer, which is given no other settings.
    System.setProperty("db.url.full", url(db));
    System.setProperty("db.user", "postgres");
    new DefaultDatabaseInitializer().doInit();
    // Each module's installation updates run in this JVM in this order: users, requests, then
    // courses.
    Updater.getInstance().executeUpdates(EvoUsersModule.getInstance().getInstalationUpdates());
    Updater.getInstance().executeUpdates(EvoPedidosModule.getInstance().getInstalationUpdates());
    Updater.getInstance().executeUpdates(EvoCursosModule.getInstance().getInstalationUpdates());
    if (autorizador) {
      // The role name is put into the SQL text as it is.
      sql(db, "INSERT INTO evo_usr_role (name) VALUES ('" + GenericAutorizacaoProvider.AUTORIZADOR_ROLE + "')");
      // The cross join is filtered only on login, so admin is linked to every role in
      // evo_usr_role, the new one included.
      sql(db, "INSERT INTO evo_usr_users_roles (user_id, role_id) SELECT u.id, r.id FROM evo_usr_user u, evo_usr_role r WHERE u.login = 'admin'");
    }
    CursosProviders.register();
    // Set here as no login happens, whereas the users connector sets TODAY on login.
    Singleton.setInstance("TODAY", new Date());
  }

  static void drop(String db) throws Exception {
    ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).close();
    TestDatabase.drop(db);
  }

  /** A course of one day with a 09:00-12:00 lesson on a topic, and one enrolled trainee of this name. */
  static CurCursosData cursoComFormando(String nomeCurso, String nomeFormando) throws Exception {
    CursosDataProvider provider = CursosDataProvider.getProvider();
    CurCursosData curso = new CurCursosData();
    curso.setNome(nomeCurso);
    // The course date and its one day are both midnight.
    curso.setData(DAY.parse("2025-10-06 00:00"));
    curso.save();
    CurDiasData dia = provider.addDiaToCurso(curso, DAY.parse("2025-10-06 00:00"));
    provider.addAulaToDia(dia, DAY.parse("2025-10-06 09:00"), DAY.parse("2025-10-06 12:00"));
    provider.createTopicoForCurso("Reanimação", curso);
    // Reads the id of the first child in the course's topic tree.
    Integer topico = ((IDObject) ((TopicoNode) provider.getTopicosTreeForCurso(curso).getChildAt(0)).getUserObject()).getID();
    // Links that topic to the first lesson of the day.
    provider.addTopicoToAula(provider.getAllAulasForDia(dia).get(0).getId(), topico);
    PessoaInterface p = PessoasProviderFactory.getProvider().newPessoa();
    p.setNome(nomeFormando);
    p.setSexo("f");
    p.setProfissao("Enfermeira");
    p.setNaturalidade("Faro");
    p.setDataNascimento(new Date(0));
    // Takes the first country the provider lists.
    p.setNacionalidadeId(PessoasProviderFactory.getProvider().getPaises()[0].getID());
    p.save();
    PessoaDocumentoInterface bi = PessoasProviderFactory.getProvider().newPessoaDocumento();
    bi.setTipo_id(1);
    bi.setNumero("12345678");
    bi.setLocal_emissao("Faro");
    bi.setData_emissao(new Date(0));
    p.setDocumentosIdentificacao(new PessoaDocumentoInterface[] {bi});
    CurFormandosData f = new CurFormandosData();
    f.setDados_pessoas_id(p.getId());
    f.setHospital_id(provider.createEntidade("Hospital de Faro").getId());
    f.setSub_regiao_id(provider.getAllSubRegiaoIDObjects().get(0).getID());
    // Index 1, so the ARS list needs at least two entries.
    f.setArs_id(provider.getAllARSIDObjects().get(1).getID());
    f.save();
    // Enrols the saved trainee in the course.
    provider.addFormandoToCurso(f, curso);
    return curso;
  }

  /**
   * Shows the course's trainees tab in a frame, selects the first trainee and presses "Imprimir"
   * (later, on the event thread, since what it opens is modal).
   */
  static EvoFrame imprimir(CurCursosData curso) throws Exception {
    EvoFrame frame = new EvoFrame("Cursos");
    // Builds and shows the tab on the event thread and blocks until the first row is selected.
    SwingUtilities.invokeAndWait(() -> {
      CursoFormandosTab tab = new CursoFormandosTab();
      frame.getContentPane().add(tab);
      tab.setCurso(curso);
      frame.pack();
      frame.setVisible(true);
      find(tab, JTable.class, t -> true).setRowSelectionInterval(0, 0);
    });
    JButton imprimir = find(frame, JButton.class, b -> "Imprimir".equals(b.getText()));
    // invokeLater keeps the test thread free while the modal dialog that doClick opens blocks the
    // event thread.
    SwingUtilities.invokeLater(imprimir::doClick);
    return frame;
  }

  /**
   * Depth-first, in component order, testing each component before its children; returns the first
   * match or null.
   */
  static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
    for (Component c : root.getComponents()) {
      if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
      T found = c instanceof Container ? find((Container) c, type, test) : null;
      if (found != null) return found;
    }
    return null;
  }

  /** The first showing window that passes the test, waiting up to a minute; null if none. */
  static Window window(Predicate<Window> test) throws InterruptedException {
    // Passes over all windows every 100 ms until sixty seconds from the first call have gone by.
    for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(100)) {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && test.test(w)) return w;
      }
    }
    return null;
  }
}
