/*
 * Builds a small project tree, imports it into a new local Subversion repository and sets the
 * deployer's system properties to point at it. It then drives EvoDeployerMainPanel inside an
 * EvoFrame through checkout, password entry, client selection and Deploy. The result is checked
 * through files in the working copy.
 */
package com.renratra.deploy;

import static com.renratra.testutil.SwingFinder.find;
import static com.renratra.testutil.SwingFinder.waitFor;
import static com.renratra.testutil.SwingFinder.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renratra.swing.frame.EvoFrame;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Checks a project out of a local repository (svnadmin, package subversion), then deploys its
 * target with the build file of test/resources/deploy, given by the setting deploy.build.file.
 * Shown in an EvoFrame, which runs the deploy in the background. Needs a display.
 */
public class EvoDeployerMainPanelTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void checksOutTheProjectAndRunsAppDeployForTheChosenTarget() throws Exception {
    File project = tmp.newFolder("import");
    write(new File(project, "props/clienteA/app.properties"), "app.appName=Cursos\n");
    write(new File(project, "lib/evo-utils.jar"), "jar");
    write(new File(project, "lib/zlib.jar"), "jar");
    write(new File(project, "jnlp/Cursos.jnlp"), "<jnlp/>");
    File repo = new File(tmp.getRoot(), "repo");
    run("svnadmin", "create", repo.getPath());
    String url = repo.toURI().toString().replace("file:/", "file:///");
    run("svn", "import", "-q", "-m", "start", project.getPath(), url);
    File wc = new File(tmp.getRoot(), "wc");
    // These settings are set before the panel is created and stay set for the whole JVM.
    System.setProperty("svn.url", url);
    System.setProperty("svn.destination", wc.getPath());
    System.setProperty("svn.username", "formador");
    System.setProperty("deploy.properties.dir", "props");
    System.setProperty("deploy.build.file", new File(getClass().getResource("/deploy/build.xml").toURI()).getPath());

    EvoDeployerMainPanel panel = new EvoDeployerMainPanel();
    EvoFrame frame = new EvoFrame("Deployer");
    SwingUtilities.invokeAndWait(() -> {
      frame.add(panel);
      frame.pack();
      frame.setVisible(true);
      // The checkout button is clicked in the same event-thread task that shows the frame.
      find(panel, JButton.class, b -> "Checkout project".equals(b.getToolTipText())).doClick();
    });
    // The clienteA checkbox appearing is taken as the sign that the checkout has finished; the
    // wait lasts up to 30 seconds.
    assertTrue(waitFor(() -> find(panel, JCheckBox.class, c -> "clienteA".equals(c.getText())) != null, 30000));
    JButton deploy = find(panel, JButton.class, b -> "Deploy".equals(b.getText()));
    SwingUtilities.invokeAndWait(() -> {
      // The parent check picks the password field that belongs to the settings panel, and only if
      // it is showing.
      find(panel, JPasswordField.class, f -> f.isShowing() && f.getParent().getParent() instanceof EvoDeployerSettingsPanel).setText("segredo");
      find(panel, JCheckBox.class, c -> "clienteA".equals(c.getText())).doClick();
    });
    // Deploy is expected to be enabled once a password and a client are given.
    assertTrue(deploy.isEnabled());
    SwingUtilities.invokeAndWait(deploy::doClick);

    // The deploy runs in the background, so the test waits up to 30 seconds for the Done dialog
    // and closes it with its labelled button.
    Window done = window(w -> w instanceof JDialog && "Done".equals(((JDialog) w).getTitle()), 30000);
    SwingUtilities.invokeAndWait(() -> find(done, JButton.class, b -> !b.getText().isEmpty()).doClick());
    // The deploy is judged only by its effects in the working copy: the text of
    // props/clienteA/deployed.txt and the absence of jnlp/Cursos.jnlp.
    assertEquals("Cursos build formador:segredo Cursos.jar lib/evo-utils.jar",
        new String(Files.readAllBytes(new File(wc, "props/clienteA/deployed.txt").toPath())));
    assertFalse(new File(wc, "jnlp/Cursos.jnlp").exists());
    frame.dispose();
  }

  private static void write(File f, String text) throws Exception {
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes("UTF-8"));
  }

  private void run(String... command) throws Exception {
    // Runs the command in the temporary root with the test's console for output, and fails the
    // test on a non-zero exit code.
    assertEquals(0, new ProcessBuilder(command).directory(tmp.getRoot()).inheritIO().start().waitFor());
  }
}
