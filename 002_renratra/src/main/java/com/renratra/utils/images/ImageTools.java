package com.renratra.utils.images;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

/**
 * Builds images from stored bytes (photos, scanned documents).
 */
public class ImageTools {

  private ImageTools() {
  }

  /**
   * The image in the bytes, or null when they are null or not a readable image.
   */
  public static BufferedImage loadImage(byte[] data) {
    return loadImage(data, null);
  }

  /**
   * As loadImage(byte[]), scaled down (keeping its proportions) to fit in maxSize; a null
   * maxSize keeps the original size.
   */
  public static BufferedImage loadImage(byte[] data, Dimension maxSize) {
    BufferedImage image = null;
    try {
      image = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
    } catch (Exception e) {
      image = null;
    }
    if (image != null && maxSize != null) {
      double scale = Math.min(1, Math.min(maxSize.getWidth() / image.getWidth(), maxSize.getHeight() / image.getHeight()));
      if (scale < 1) {
        int w = Math.max(1, (int) (image.getWidth() * scale));
        int h = Math.max(1, (int) (image.getHeight() * scale));
        BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        image = scaled;
      }
    }
    return image;
  }
}
