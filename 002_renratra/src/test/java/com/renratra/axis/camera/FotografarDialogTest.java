/*
 * Writes a solid green JPEG, serves it from a local HTTP camera and opens FotografarDialog on its
 * URL. The test checks that the dialog's camera component paints the picture, and that getImage
 * returns it after the Fotografar button closes the dialog. stopCamera shuts the server after each
 * test.
 */
package com.renratra.axis.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renratra.stubs.camera.IpCameraStandIn;
import com.renratra.testutil.SwingFinder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Taking a picture with the IP camera dialog, the camera being the HTTP stand-in of stubs/ on
 * 127.0.0.1. Needs a display (xvfb-run).
 */
public class FotografarDialogTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private IpCameraStandIn camera;

  @After
  public void stopCamera() {
    if (camera != null) {
      camera.stop();
    }
  }

  @Test
  public void fotografarKeepsTheCamerasPicture() throws Exception {
    File jpeg = tmp.newFile("image.jpg");
    // A 160x220 fill of RGB (20,160,40) means any pixel tested later should be near that colour,
    // even after JPEG compression.
    BufferedImage shot = new BufferedImage(160, 220, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = shot.createGraphics();
    g.setColor(new Color(20, 160, 40));
    g.fillRect(0, 0, 160, 220);
    g.dispose();
    ImageIO.write(shot, "jpeg", jpeg);
    camera = IpCameraStandIn.start(0, jpeg);

    FotografarDialog[] dialog = new FotografarDialog[1];
    // The dialog is built on the event thread; the one-element array carries it out of the lambda.
    SwingUtilities.invokeAndWait(() -> dialog[0] = new FotografarDialog(null, camera.getUrl()));
    // Shown with invokeLater so the test thread stays free to poll for the camera's first image.
    SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
    assertTrue(SwingFinder.waitFor(() -> dialog[0].isShowing() && dialog[0].camera.getImage() != null, 10000));

    // the picture shows in the dialog
    BufferedImage shown = new BufferedImage(160, 220, BufferedImage.TYPE_INT_RGB);
    SwingUtilities.invokeAndWait(() -> {
      Graphics2D sg = shown.createGraphics();
      dialog[0].camera.paint(sg);
      sg.dispose();
    });
    // (80,110) is the centre; painting into a buffer of the same size checks what the dialog
    // actually draws.
    assertTrue(green(new Color(shown.getRGB(80, 110))));

    JButton fotografar = SwingFinder.button(dialog[0].getContentPane(), JButton.class, "Fotografar");
    SwingUtilities.invokeLater(fotografar::doClick);
    // Clicking Fotografar is expected to hide the dialog. getImage then returns the frame at its
    // full 160-pixel width, and getLimpar stays false.
    assertTrue(SwingFinder.waitFor(() -> !dialog[0].isShowing(), 5000));
    BufferedImage image = dialog[0].getImage();
    assertNotNull(image);
    assertEquals(160, image.getWidth());
    assertTrue(green(new Color(image.getRGB(80, 110))));
    assertFalse(dialog[0].getLimpar());
  }

  /**
   * Each channel must be within 29 of the drawn colour; a decoded (25,158,44), for example,
   * passes.
   */
  private static boolean green(Color c) {
    return Math.abs(c.getRed() - 20) < 30 && Math.abs(c.getGreen() - 160) < 30 && Math.abs(c.getBlue() - 40) < 30;
  }
}
