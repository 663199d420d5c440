/*
 * Runs the unlock action on its own thread and answers its password dialog from the test thread. A
 * wrong password must bring up an option-pane message, and the right one must let the action end.
 * The checker lambda records each user/password pair it is asked, so the test can assert the exact
 * order of attempts.
 */
package com.renratra.ui.idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.renratra.swing.dialog.PasswordDialog;
import com.renratra.testutil.SwingFinder;
import com.renratra.utils.Singleton;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The unlock prompt asks the caller's PasswordChecker until it accepts. Needs a display. */
public class AutenticateActionTest {

  /**
   * Waits up to 10 s for the password dialog, then types the password and presses OK in one
   * event-thread task.
   */
  private static void answer(String password) throws Exception {
    Window dialog = SwingFinder.window(w -> w instanceof PasswordDialog, 10000);
    assertNotNull(dialog);
    SwingUtilities.invokeAndWait(() -> {
      SwingFinder.find(dialog, JPasswordField.class, f -> true).setText(password);
      SwingFinder.button(dialog, JButton.class, "OK").doClick();
    });
  }

  @Test
  public void asksAgainUntilTheCheckerAcceptsThePassword() throws Exception {
    Singleton.setInstance("USERNAME", "ana");
    List<String> asked = new ArrayList<String>();
    AutenticateAction action = new AutenticateAction((user, password) -> {
      asked.add(user + "/" + password);
      return "certa".equals(password);
    });
    // Runs off the test thread, which must stay free to answer the dialogs; the thread ending is
    // taken as the unlock.
    Thread locked = new Thread(() -> action.actionPerformed(null));
    locked.start();

    answer("errada");
    // The refusal is a dialog holding a JOptionPane; the test closes it with dispose rather than a
    // button.
    Window refused = SwingFinder.window(w -> w instanceof JDialog && SwingFinder.find((JDialog) w, JOptionPane.class, p -> true) != null, 10000);
    assertNotNull("a refused password is told", refused);
    SwingUtilities.invokeAndWait(refused::dispose);
    answer("certa");

    locked.join(10000);
    assertFalse("unlocked", locked.isAlive());
    assertEquals(Arrays.asList("ana/errada", "ana/certa"), asked);
  }
}
