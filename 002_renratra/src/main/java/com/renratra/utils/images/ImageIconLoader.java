package com.renratra.utils.images;

import java.awt.MediaTracker;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads icons by path: a class-path resource such as "images/24/renratra_logo.png", or else an
 * existing file.
 */
public class ImageIconLoader {

  private ImageIconLoader() {
  }

  public static ImageIcon loadImageIcon(String path) throws ImageException {
    URL url = findImage(path);
    if (url == null) {
      throw new ImageException("Imagem não encontrada: " + path);
    }
    ImageIcon icon = new ImageIcon(url);
    if (icon.getImageLoadStatus() != MediaTracker.COMPLETE) {
      throw new ImageException("Imagem inválida: " + path);
    }
    return icon;
  }

  /**
   * As loadImageIcon, but returns null instead of throwing.
   */
  public static ImageIcon loadImageIconSilent(String path) {
    try {
      return loadImageIcon(path);
    } catch (ImageException e) {
      return null;
    }
  }

  /**
   * The resource or file URL for a path, or null when there is none.
   */
  public static URL findImage(String path) {
    URL result = null;
    if (path != null && !path.trim().isEmpty()) {
      String name = path.trim().startsWith("/") ? path.trim().substring(1) : path.trim();
      result = ImageIconLoader.class.getClassLoader().getResource(name);
      if (result == null && Thread.currentThread().getContextClassLoader() != null) {
        result = Thread.currentThread().getContextClassLoader().getResource(name);
      }
      File file = new File(path.trim());
      if (result == null && file.isFile()) {
        try {
          result = file.toURI().toURL();
        } catch (Exception e) {
          result = null;
        }
      }
    }
    return result;
  }
}
