/*
 * Drives the Ant build file in test resources through Ant's Java API, loading a fresh Project for
 * each test with project(). The first test runs the proguard target against a throwaway PostgreSQL
 * database and checks the stored mapping row. The second runs the inputs target on a background
 * thread while the test thread answers its Swing input dialogs in the order the build opens them.
 */
package com.renratra.ant;

import static com.renratra.testutil.SwingFinder.find;
import static com.renratra.testutil.SwingFinder.window;
import static com.renratra.testutil.TestDatabase.drop;
import static com.renratra.testutil.TestDatabase.recreate;
import static com.renratra.testutil.TestDatabase.sql;
import static com.renratra.testutil.TestDatabase.toolsTables;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs test/resources/ant/build.xml through Ant's API. Needs a display and PostgreSQL on 127.0.0.1:5432. */
public class AntTasksTest {
  private static final String DB = "renratra_test_proguard";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private Project project() throws Exception {
    Project p = new Project();
    p.init();
    File build = new File(getClass().getResource("/ant/build.xml").toURI());
    // ant.file must be set before configureProject so the build's ${ant.file} resolves to the
    // resource file.
    p.setUserProperty("ant.file", build.getAbsolutePath());
    ProjectHelper.configureProject(p, build);
    return p;
  }

  @Test
  public void proguardTaskStoresTheMapInTheDatabaseOfTheBuildProperties() throws Exception {
    // recreate clears any database left by an earlier run, and drop in finally removes it even
    // when an assertion fails.
    recreate(DB);
    try {
      toolsTables(DB);
      File map = tmp.newFile("mapping.txt");
      Files.write(map.toPath(), "com.renratra.A -> a:\n".getBytes("UTF-8"));
      Project p = project();
      p.setProperty("proguard.db.host", "127.0.0.1");
      p.setProperty("proguard.db.name", DB);
      p.setProperty("map.file", map.getAbsolutePath());
      p.executeTarget("proguard");
      // The expected row joins project name, version, file name and the decoded file contents,
      // separated by single spaces.
      assertEquals("Cursos 1.2.3 mapping.txt com.renratra.A -> a:\n",
          sql(DB, "SELECT nome_projecto || ' ' || versao || ' ' || nome_ficheiro || ' ' || convert_from(file, 'UTF8') FROM evo_proguard_maps"));
    } finally {
      drop(DB);
    }
  }

  @Test
  public void inputHandlersAskTheUserAndSetTheBuildProperties() throws Exception {
    File renratra = tmp.newFolder("workspace", "renratra");
    File cursos = tmp.newFolder("workspace", "Cursos");
    tmp.newFolder("workspace", "Agenda");
    File clients = tmp.newFolder("properties");
    tmp.newFolder("properties", "clienteA");
    File clienteB = tmp.newFolder("properties", "clienteB");
    final Project p = project();
    p.setProperty("project.default", renratra.getAbsolutePath());
    p.setProperty("client.default", clients.getAbsolutePath());
    final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
    // The target blocks on its input dialogs, so it runs on its own thread. Any Throwable is kept
    // in failure and asserted null after join, because an exception on that thread would not fail
    // the test by itself.
    Thread build = new Thread(() -> {
      try {
        p.executeTarget("inputs");
      } catch (Throwable t) {
        failure.set(t);
      }
    });
    build.start();

    choose("Deploy application", "Build");
    // The username dialog has a text field rather than a combo box, so it is filled and confirmed
    // directly on the event thread.
    Window user = window(w -> w instanceof JDialog && "Deploy: username".equals(((JDialog) w).getTitle()), 10000);
    SwingUtilities.invokeAndWait(() -> {
      find(user, JTextField.class, f -> true).setText("formador");
      find(user, JButton.class, b -> "OK".equals(b.getText())).doClick();
    });
    choose("Deploy renratra utilities", "Cursos");
    choose("Client selector", "clienteB");
    // join waits at most 10 seconds; if the build is still running, its properties stay unset and
    // the assertion below fails.
    build.join(10000);

    assertEquals(null, failure.get());
    // The version chosen as Build is expected as lower-case "build"; deploy.project is compared
    // with the canonical path of the Cursos folder and deploy.client with the absolute path of
    // clienteB.
    assertArrayEquals(new String[] {"build", "formador", cursos.getCanonicalPath(), clienteB.getAbsolutePath()},
        new String[] {p.getProperty("deploy.version"), p.getProperty("deploy.user"), p.getProperty("deploy.project"), p.getProperty("deploy.client")});
  }

  /** Picks the item in the option dialog with the given title, then presses its first labelled button (OK). */
  private static void choose(String title, String item) throws Exception {
    // Waits up to 10 seconds for the dialog with this exact title; the item is matched by its
    // String.valueOf text.
    Window w = window(x -> x instanceof JDialog && title.equals(((JDialog) x).getTitle()), 10000);
    SwingUtilities.invokeAndWait(() -> {
      JComboBox<?> combo = find(w, JComboBox.class, c -> true);
      for (int i = 0; i < combo.getItemCount(); i++) {
        if (item.equals(String.valueOf(combo.getItemAt(i)))) combo.setSelectedIndex(i);
      }
      // The first button found with a non-empty label is taken as OK. Afterwards the test thread
      // polls until the dialog hides, so the next search cannot find this dialog again.
      find(w, JButton.class, b -> !b.getText().isEmpty()).doClick();
    });
    while (w.isShowing()) Thread.sleep(50);
  }
}
