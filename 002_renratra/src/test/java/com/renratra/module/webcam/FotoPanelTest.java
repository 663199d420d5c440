package com.renratra.module.webcam;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renratra.stubs.webcam.WebcamStandIn;
import com.renratra.swing.panel.EvoThumbnailPanel;
import com.renratra.testutil.SwingFinder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Taking a photo through the webcam, as the thumbnail's "Tirar Fotografia" does it: the webcam
 * stand-in plays a picture, "Tirar Foto" grabs a frame, the preview's OK hands it to the thumbnail.
 * Needs a display (xvfb-run).
 */
public class FotoPanelTest {

  /**
   * Static so the class teardown can reach it; that teardown disposes every window anyway.
   */
  private static JFrame frame;

  @AfterClass
  public static void close() throws Exception {
    // Disposes every window on the event thread once the tests end, so windows left open by a
    // failed step are closed too.
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) {
        w.dispose();
      }
    });
  }

  @Test
  public void photoFromTheWebcamLandsInTheThumbnail() throws Exception {
    TemporaryFolder tmp = new TemporaryFolder();
    tmp.create();
    File picture = tmp.newFile("cam.png");
    // Left half red, right half blue, so the final pixel checks can tell a real copy of this frame
    // from a blank or mirrored image.
    BufferedImage scene = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = scene.createGraphics();
    g.setColor(Color.RED);
    g.fillRect(0, 0, 160, 240);
    g.setColor(Color.BLUE);
    g.fillRect(160, 0, 160, 240);
    g.dispose();
    ImageIO.write(scene, "png", picture);
    System.setProperty(WebcamStandIn.IMAGE_SETTING, picture.getAbsolutePath());
    // register() must return non-null before any UI is built.
    assertNotNull(WebcamStandIn.register());

    // One-element array, so the lambda run on the event thread can hand the panel back to the test
    // thread.
    EvoThumbnailPanel[] thumb = new EvoThumbnailPanel[1];
    SwingUtilities.invokeAndWait(() -> {
      thumb[0] = new EvoThumbnailPanel(64, 64);
      frame = new JFrame("thumb");
      frame.add(thumb[0]);
      frame.pack();
      frame.setVisible(true);
      // A synthetic button-3 click at (5,5) with a click count of 1 acts as the right-click;
      // popup() then reads the menu it opened.
      thumb[0].dispatchEvent(new MouseEvent(thumb[0], MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON3));
    });
    JMenuItem item = SwingFinder.find(popup(), JMenuItem.class, i -> "Tirar Fotografia".equals(i.getText()));
    assertTrue(item.isEnabled());
    // invokeLater, not invokeAndWait, so the test thread stays free to poll for the camera window
    // while the click runs.
    SwingUtilities.invokeLater(item::doClick);

    Window camera = SwingFinder.window(w -> SwingFinder.find(w, FotoPanel.class, p -> true) != null, 20000);
    assertNotNull("webcam dialog", camera);
    FotoPanel panel = SwingFinder.find(camera, FotoPanel.class, p -> true);
    assertNotNull("the player runs", panel.getPlayer());
    JButton tirar = SwingFinder.button(camera, JButton.class, "Tirar Foto");

    Window preview = null;
    // Up to 40 tries of 500 ms each: "Tirar Foto" is pressed again until some window other than
    // the camera window shows an OK button, so one click is not relied on to give a preview.
    for (int i = 0; i < 40 && preview == null; i++) {
      SwingUtilities.invokeLater(tirar::doClick);
      preview = SwingFinder.window(w -> w != camera && SwingFinder.button(w, JButton.class, "OK") != null, 500);
    }
    assertNotNull("preview of the grabbed frame", preview);
    JButton ok = SwingFinder.button(preview, JButton.class, "OK");
    SwingUtilities.invokeLater(ok::doClick);
    // save() stays null until the thumbnail holds an image, so polling it shows when OK has
    // delivered the photo.
    assertTrue(SwingFinder.waitFor(() -> thumb[0].save() != null, 10000));

    BufferedImage photo = ImageIO.read(new ByteArrayInputStream(thumb[0].save()));
    assertTrue(photo.getWidth() == 320 && photo.getHeight() == 240);
    // (40,120) lies in the red half and (280,120) in the blue half of the scene drawn above.
    assertTrue(near(new Color(photo.getRGB(40, 120)), Color.RED));
    assertTrue(near(new Color(photo.getRGB(280, 120)), Color.BLUE));
    // The camera window is expected to close once the photo has been handed over.
    assertTrue(SwingFinder.waitFor(() -> !camera.isShowing(), 5000));
  }

  private static JPopupMenu popup() throws InterruptedException {
    // Waits up to 5 s for a non-empty selection path; its first element is the popup the
    // right-click opened.
    SwingFinder.waitFor(() -> MenuSelectionManager.defaultManager().getSelectedPath().length > 0, 5000);
    MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
    return (JPopupMenu) path[0];
  }

  /**
   * Each channel may differ by less than 40. For example, (230,20,10) counts as near RED, since
   * the differences 25, 20 and 10 are all under 40.
   */
  private static boolean near(Color a, Color b) {
    return Math.abs(a.getRed() - b.getRed()) < 40 && Math.abs(a.getGreen() - b.getGreen()) < 40 && Math.abs(a.getBlue() - b.getBlue()) < 40;
  }
}
