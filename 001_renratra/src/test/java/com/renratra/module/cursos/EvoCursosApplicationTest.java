/*
 * Starts the application once on a freshly created database and counts update runs through a
 * listener on the shared Updater. The first test checks that the root's main component shows, that
 * exactly one run began, and that four modules sit at the end version of their last installation
 * update. It then starts the program again in a separate JVM on the same database and expects that
 * start to begin no updates. A background daemon thread closes every option dialog and keeps its
 * text, so the login test can check the wrong-password warning.
 */
package com.renratra.module.cursos;

import static com.renratra.testutil.TestDatabase.connect;
import static com.renratra.testutil.TestDatabase.create;
import static com.renratra.testutil.TestDatabase.drop;
import static com.renratra.testutil.TestDatabase.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renratra.application.module.EvoAbstractAWTRootModule;
import com.renratra.application.module.EvoAbstractModule;
import com.renratra.module.pedidos.updates.EvoPedidosModule;
import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.updater.UpdateListener;
import com.renratra.module.updater.Updater;
import com.renratra.module.utilizadores.EvoUsersConnector;
import com.renratra.module.utilizadores.EvoUsersModule;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.sql.postgresql.updates.EvoPostgreSQLFunctionsModule;
import com.renratra.utils.Singleton;
import com.renratra.utils.tracker.EvoModuleNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The program's start on a throwaway database (db.url.full), under a display, with PostgreSQL on
 * 127.0.0.1:5432 (user postgres, trust auth).
 */
public class EvoCursosApplicationTest {

  /**
   * The current time in milliseconds makes the name differ between runs, so a run never reuses a
   * database left by an earlier one.
   */
  private static final String DB = "renratra_test_start_" + System.currentTimeMillis();
  /**
   * A Vector is synchronised, so the dialog-closing thread can add to it while a test reads it.
   */
  private static final List<String> messages = new Vector<String>();
  /**
   * Each JVM has its own copy, which starts at zero, so the child started by SecondStart counts
   * only its own runs.
   */
  private static int updatesStarted;
  private static EvoAbstractAWTRootModule<?> root;

  /** Runs the start in a new JVM and prints how many update runs it began. */
  public static class SecondStart {
    /**
     * Runs in the child JVM, which gets the same classpath and db.url.full, so it sees modules the
     * first start already installed; System.exit ends it even if the start left threads running.
     */
    public static void main(String[] args) throws Exception {
      Updater.getInstance().addUpdateListener(new UpdateListener() {
        public void updateStarted() {
          updatesStarted++;
        }

        public void updateDone() {
        }
      });
      EvoCursosApplication.start();
      System.out.println("updates started: " + updatesStarted);
      System.exit(0);
    }
  }

  @BeforeClass
  public static void firstStart() throws Exception {
    create(DB);
    // Must be set before the start below, so the application connects to the new database.
    System.setProperty("db.url.full", url(DB));
    // Started before the start, so a dialog the start shows is answered rather than left blocking.
    closeMessagesInBackground();
    Updater.getInstance().addUpdateListener(new UpdateListener() {
      public void updateStarted() {
        updatesStarted++;
      }

      public void updateDone() {
      }
    });
    root = EvoCursosApplication.start();
  }

  @AfterClass
  public static void dropDatabase() throws Exception {
    drop(DB);
  }

  @Test
  public void startInstallsEveryModuleOnceAndShowsTheLoginWindow() throws Exception {
    assertNotNull(root);
    // waitFor polls for about ten seconds, since the window is shown asynchronously.
    assertTrue(waitFor(() -> root.getUIMainComponent().isShowing()));
    assertEquals(1, updatesStarted);
    assertInstalled(EvoPostgreSQLFunctionsModule.getInstance());
    assertInstalled(EvoUsersModule.getInstance());
    assertInstalled(EvoPedidosModule.getInstance());
    assertInstalled(EvoCursosModule.getInstance());

    // Error output is merged into standard output, so a failure message shows everything the child
    // printed.
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "--add-exports",
        "java.base/sun.net.www=ALL-UNNAMED", "-cp", System.getProperty("java.class.path"),
        "-Ddb.url.full=" + url(DB), SecondStart.class.getName()).redirectErrorStream(true).start();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Reads until the child closes its output; waitFor then only collects the exit.
    p.getInputStream().transferTo(out);
    p.waitFor();
    assertTrue(out.toString(), out.toString().contains("updates started: 0"));
  }

  @Test
  public void connectAcceptsRootThenRefusesAWrongPasswordOnceOneIsSet() throws Exception {
    // With no password set yet, root logs in with an empty one, and the login fills the USERNAME
    // and TODAY singletons.
    EvoUsersConnector connector = new EvoUsersConnector(new EvoModuleNode("Cursos"));
    assertTrue(connector.connect("root", ""));
    assertEquals("root", Singleton.getInstance("USERNAME"));
    assertNotNull(Singleton.getInstance("TODAY"));
    assertTrue(UsersLogic.getLogic().changePassword(null, "", "segredo1", "segredo1"));
    assertTrue(connector.disconnect());

    // Once segredo1 is set, a wrong password fails and the program shows the message checked next,
    // which the background thread has recorded.
    assertFalse(connector.connect("root", "errada"));
    assertTrue(messages.toString(), messages.contains("Palavra chave incorrecta"));
    assertTrue(connector.connect("root", "segredo1"));
  }

  /** The module's version row holds the end version of its last update. */
  private static void assertInstalled(EvoAbstractModule<?> module) throws Exception {
    // Takes the last update, so a module with no installation updates fails here with an index
    // error.
    AbstractUpdate[] updates = module.getInstalationUpdates();
    AbstractUpdate last = updates[updates.length - 1];
    // The module name is put into the SQL text as it is, and the version is compared as a double
    // with zero tolerance.
    try (Connection c = connect(DB);
        ResultSet r = c.createStatement().executeQuery("SELECT current_version FROM version WHERE module_name = '" + last.getModule() + "'")) {
      assertTrue(last.getModule(), r.next());
      assertEquals(last.getModule(), last.getEndVersion(), r.getDouble(1), 0);
    }
  }

  /** Answers every message box the program shows, keeping its text. */
  private static void closeMessagesInBackground() {
    // Polls every 100 ms; only an interrupt ends the loop, and the daemon flag keeps it from
    // holding the JVM open.
    Thread t = new Thread(() -> {
      while (true) {
        for (Window w : Window.getWindows()) {
          // Only showing JDialogs are searched, each for an option pane anywhere in its component
          // tree.
          JOptionPane pane = w instanceof JDialog && w.isShowing() ? find((Container) w) : null;
          if (pane != null) {
            messages.add(String.valueOf(pane.getMessage()));
            // Disposal is handed to the event thread, as Swing components belong to it.
            SwingUtilities.invokeLater(w::dispose);
          }
        }
        try {
          Thread.sleep(100);
        } catch (InterruptedException e) {
          return;
        }
      }
    });
    t.setDaemon(true);
    t.start();
  }

  /**
   * Depth-first, in component order; returns the first JOptionPane found, or null.
   */
  private static JOptionPane find(Container c) {
    for (Component child : c.getComponents()) {
      JOptionPane found = child instanceof JOptionPane ? (JOptionPane) child : child instanceof Container ? find((Container) child) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   * Checks up to 100 times, 100 ms apart, about ten seconds, then returns one final check.
   */
  private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
      Thread.sleep(100);
    }
    return condition.getAsBoolean();
  }
}
