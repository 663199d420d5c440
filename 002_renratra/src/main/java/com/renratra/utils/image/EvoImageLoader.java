package com.renratra.utils.image;

import com.renratra.utils.images.ImageIconLoader;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Loads a whole image by path (class-path resource or file), e.g. for window icons and
 * watermarks.
 */
public class EvoImageLoader {

  private EvoImageLoader() {
  }

  /**
   * Returns null when the path is missing or not a readable image.
   */
  public static BufferedImage loadImage(String path) {
    URL url = ImageIconLoader.findImage(path);
    try {
      return url == null ? null : ImageIO.read(url);
    } catch (Exception e) {
      return null;
    }
  }
}
