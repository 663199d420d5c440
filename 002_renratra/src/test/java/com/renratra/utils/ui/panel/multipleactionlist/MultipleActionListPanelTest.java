/*
 * Opens a MultipleActionListPanel in a real frame, waits until its first row's label has been laid
 * out, then calls showList again with one more item. It passes only when the label of the new
 * "Rui" row also gets a nonzero width.
 */
package com.renratra.utils.ui.panel.multipleactionlist;

import static org.junit.Assert.assertTrue;

import com.renratra.testutil.SwingFinder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** A list with an action per line, shown again with other items. Needs a display. */
public class MultipleActionListPanelTest {

  /**
   * A factory whose "Remover" action does nothing; the array form delegates with a null item.
   */
  private static class Remove implements ActionFactory<String> {
    public Action createAction(final String data) {
      return new AbstractAction("Remover") {
        public void actionPerformed(ActionEvent e) {
        }
      };
    }

    public Action createAction(String[] dataArray) {
      return createAction((String) null);
    }
  }

  @SuppressWarnings("unchecked")
  @Test
  public void aListShownAgainOnScreenIsLaidOut() throws Exception {
    // A generic array cannot be created directly in Java, hence the raw array and the unchecked
    // suppression.
    ActionFactory<String>[] factories = new ActionFactory[] {new Remove()};
    MultipleActionListPanel<String> panel = new MultipleActionListPanel<String>(factories, factories);
    // The panel is filled and the frame is built on the event thread, and the test waits until
    // that has finished.
    SwingUtilities.invokeAndWait(() -> {
      panel.showList(new String[] {"Ana"});
      JFrame frame = new JFrame("Lista");
      frame.add(panel);
      frame.setSize(400, 300);
      frame.setVisible(true);
    });
    // waitFor polls for up to 3000 ms; a width above zero shows the row was laid out, not only
    // added.
    assertTrue(SwingFinder.waitFor(() -> SwingFinder.find(panel, JLabel.class, l -> true).getWidth() > 0, 3000));
    Thread.sleep(1000); // the window settles on screen
    SwingUtilities.invokeAndWait(() -> panel.showList(new String[] {"Ana", "Rui"}));
    // Only the second showList call creates a "Rui" label, so this checks the rows shown after the
    // window is up.
    assertTrue(SwingFinder.waitFor(() -> SwingFinder.find(panel, JLabel.class, l -> "Rui".equals(l.getText())).getWidth() > 0, 3000));
  }
}
