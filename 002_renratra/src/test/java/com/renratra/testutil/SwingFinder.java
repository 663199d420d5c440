/*
 * Test helpers that find Swing components and windows, and poll for conditions. find walks the
 * component tree depth first and returns the first match in child order; button and showsText are
 * built on it. window and waitFor sleep 50 ms between checks and stop at a deadline, returning
 * null or false rather than throwing.
 */
package com.renratra.testutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

/** Finds components by walking the container tree, and waits for conditions. */
public final class SwingFinder {

  private SwingFinder() {
  }

  /**
   * Tests each child before descending into it, so a matching container wins over its own
   * children. root itself is never tested, and the result is null when nothing under it matches.
   */
  public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
    for (Component c : root.getComponents()) {
      if (type.isInstance(c) && test.test(type.cast(c))) {
        return type.cast(c);
      }
      if (c instanceof Container) {
        T found = find((Container) c, type, test);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  public static <T extends AbstractButton> T button(Container root, Class<T> type, String text) {
    // Exact, case-sensitive match on the button text.
    return find(root, type, b -> text.equals(b.getText()));
  }

  /** True when a label or text component under root contains the text. */
  public static boolean showsText(Container root, String text) {
    // String.valueOf turns a null label text into "null" rather than throwing.
    return find(root, Component.class, c -> (c instanceof JLabel && String.valueOf(((JLabel) c).getText()).contains(text))
        || (c instanceof JTextComponent && ((JTextComponent) c).getText().contains(text))) != null;
  }

  /** The first showing window that passes the test, waiting up to the timeout; null if none. */
  public static Window window(Predicate<Window> test, long timeoutMillis) throws InterruptedException {
    long end = System.currentTimeMillis() + timeoutMillis;
    // A do-while loop, so windows are scanned at least once even with a zero timeout.
    do {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && test.test(w)) {
          return w;
        }
      }
      Thread.sleep(50);
    } while (System.currentTimeMillis() < end);
    return null;
  }

  public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
    long end = System.currentTimeMillis() + timeoutMillis;
    // The condition is checked before the deadline. With a timeout of 0, the result is still true
    // if the condition already holds.
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        return false;
      }
      Thread.sleep(50);
    }
    return true;
  }
}
