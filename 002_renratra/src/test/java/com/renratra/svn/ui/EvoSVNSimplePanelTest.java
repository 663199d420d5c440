/*
 * Builds a throwaway Subversion repository with the command-line tools, then presses the panel's
 * checkout button twice. The first press checks out revision 1 into a new working copy. After a
 * second commit from another working copy, the same button brings the first copy to revision 2. A
 * controller listener records each ended checkout and the revision reported, and the test polls
 * those values instead of the UI.
 */
package com.renratra.svn.ui;

import static com.renratra.testutil.SwingFinder.find;
import static com.renratra.testutil.SwingFinder.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renratra.svn.EvoSVNAdapter;
import com.renratra.svn.controller.EvoSVNController;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Checks out and updates a working copy from a local repository made with svnadmin (package
 * subversion), over file://. Needs a display.
 */
public class EvoSVNSimplePanelTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void checksOutThenUpdatesTheWorkingCopy() throws Exception {
    File repo = new File(tmp.getRoot(), "repo");
    File project = tmp.newFolder("import", "trunk");
    Files.write(new File(project, "build.xml").toPath(), "<project/>".getBytes());
    run(tmp.getRoot(), "svnadmin", "create", repo.getPath());
    String url = repo.toURI().toString().replace("file:/", "file:///") + "trunk";
    // Imports the "import" folder, which holds trunk/build.xml, at the repository root, making
    // revision 1.
    run(tmp.getRoot(), "svn", "import", "-q", "-m", "start", new File(tmp.getRoot(), "import").getPath(), url.replace("/trunk", ""));
    File wc = new File(tmp.getRoot(), "wc");
    System.setProperty("svn.url", url);
    System.setProperty("svn.destination", wc.getPath());

    EvoSVNSimplePanel panel = new EvoSVNSimplePanel();
    EvoSVNController controller = new EvoSVNController(panel);
    panel.setController(controller);
    // Atomic, since the listener may be called on a different thread from the test's.
    AtomicInteger ended = new AtomicInteger();
    AtomicLong revision = new AtomicLong();
    controller.addUpdateListener(new EvoSVNAdapter() {
      @Override public void onUpdateComplete(long rev) { revision.set(rev); }
      @Override public void checkoutEnded() { ended.incrementAndGet(); }
    });
    JFrame frame = new JFrame("SVN");
    SwingUtilities.invokeAndWait(() -> {
      frame.add(panel);
      frame.pack();
      frame.setVisible(true);
    });
    JButton checkout = find(panel, JButton.class, b -> "Checkout project".equals(b.getToolTipText()));

    SwingUtilities.invokeAndWait(checkout::doClick);
    // Waits up to 30 s for the first checkoutEnded; revision 1 is the import.
    assertTrue(waitFor(() -> ended.get() == 1, 30000));
    assertEquals(1, revision.get());
    assertEquals("<project/>", new String(Files.readAllBytes(new File(wc, "build.xml").toPath())));

    // A second working copy commits app.properties, raising the repository to revision 2 without
    // touching wc.
    File other = new File(tmp.getRoot(), "other");
    run(tmp.getRoot(), "svn", "checkout", "-q", url, other.getPath());
    Files.write(new File(other, "app.properties").toPath(), "app.appName=Cursos\n".getBytes());
    run(other, "svn", "add", "-q", "app.properties");
    run(other, "svn", "commit", "-q", "-m", "second");

    // The same button on the existing working copy must now report revision 2 and bring in the new
    // file.
    SwingUtilities.invokeAndWait(checkout::doClick);
    assertTrue(waitFor(() -> ended.get() == 2, 30000));
    assertEquals(2, revision.get());
    assertTrue(new File(wc, "app.properties").isFile());
    frame.dispose();
  }

  /**
   * Runs an external command in dir, sharing the test's console. A non-zero exit fails the test,
   * with the command line as the message.
   */
  private static void run(File dir, String... command) throws Exception {
    Process p = new ProcessBuilder(command).directory(dir).inheritIO().start();
    assertEquals(String.join(" ", command), 0, p.waitFor());
  }
}
