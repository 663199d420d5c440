/*
 * Keeps one loaded PDFBox document and its renderer. setPDF swaps the document, closing the
 * previous one. showPage renders the requested page into an ImagePanel at zoom index 4, then
 * updates the page label and buttons. The previous and next buttons call showPage with the page
 * index moved by one.
 */
package com.renratra.module.gestordocumental;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/** Shows a PDF one page at a time, rendered as an image, with buttons to turn the pages. */
public class ImagePDFPanel extends JPanel {

  private static final long serialVersionUID = 1L;
  /**
   * Pages are rendered at 96 dots per inch on every showPage call; no rendered page is kept.
   */
  private static final float DPI = 96;

  private final ImagePanel imagePanel = new ImagePanel();
  private final JScrollPane scroll = new JScrollPane(imagePanel);
  private final JButton previous = new JButton("<");
  private final JButton next = new JButton(">");
  private final JLabel pageLabel = new JLabel();
  private PDDocument document;
  private PDFRenderer renderer;
  private int page;

  public ImagePDFPanel() {
    super(new BorderLayout(5, 5));
    scroll.getViewport().setSize(600, 800);
    JPanel navigation = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
    navigation.add(previous);
    navigation.add(pageLabel);
    navigation.add(next);
    add(scroll, BorderLayout.CENTER);
    add(navigation, BorderLayout.SOUTH);
    previous.addActionListener(e -> showPage(page - 1));
    next.addActionListener(e -> showPage(page + 1));
    showPage(0);
  }

  /** Shows the first page of the PDF; null clears the panel. */
  public void setPDF(byte[] pdf, String details) throws Exception {
    // The new PDF is loaded before the old one is closed, so a load failure throws with the
    // previous document still open and shown.
    PDDocument loaded = pdf == null ? null : PDDocument.load(pdf);
    if (document != null) document.close();
    document = loaded;
    renderer = document == null ? null : new PDFRenderer(document);
    imagePanel.setDetails(details);
    showPage(0);
  }

  private int getPageCount() {
    return document == null ? 0 : document.getNumberOfPages();
  }

  public void showPage(int index) {
    int count = getPageCount();
    // Clamps the index to the pages: with 3 pages, 5 gives page 2 and -1 gives 0; with no
    // document, count - 1 is -1 and page becomes 0.
    page = Math.max(0, Math.min(index, count - 1));
    BufferedImage image = null;
    if (count > 0) {
      try {
        image = renderer.renderImageWithDPI(page, DPI);
      } catch (IOException ex) {
        // The IOException is wrapped as unchecked because showPage is also called from the button
        // listeners.
        throw new IllegalStateException("Não foi possível desenhar a página " + (page + 1) + " do PDF.", ex);
      }
    }
    imagePanel.setImage(image, 4);
    pageLabel.setText(count == 0 ? "" : (page + 1) + " / " + count);
    previous.setEnabled(page > 0);
    // With no document or a single page, both buttons end up disabled.
    next.setEnabled(page < count - 1);
    repaint();
  }
}
