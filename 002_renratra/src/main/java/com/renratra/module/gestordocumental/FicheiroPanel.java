/*
 * Shows the current contents through a CardLayout with three cards: a PDF viewer, a zoomable
 * image, or a centred file name. fill and clear store the file's name, type, date and bytes, then
 * call showFile, which picks the card, resets the zoom to real size and enables the zoom buttons
 * only for images. replaceFile loads a chosen disk file through fill and then notifies every
 * registered listener with the command "replace"; exportFile writes the bytes to a chosen path.
 * parent is consulted only in setEnabled, for the export permission.
 */
package com.renratra.module.gestordocumental;

import com.renratra.swing.EvoSwingIcon;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.files.FileUtils;
import com.renratra.utils.files.ReadFile;
import com.renratra.utils.images.ImageTools;
import com.renratra.utils.ui.DialogException;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * The selected file of the document panel: an image (with zoom), a PDF, or the name of any other
 * file; "Substituir" loads other contents (listeners are told), "Exportar" writes the file to
 * disk when the panel allows it.
 */
public class FicheiroPanel extends JPanel {

  private static final long serialVersionUID = 1L;
  /** Zoom factors of ImagePanel; index 4 is the real size. */
  public static final double[] ZOOM_LEVELS = {0.25, 0.5, 0.66, 0.8, 1.0, 1.25, 1.5, 2.0, 3.0};

  private final GestaoDocumentalPanel parent;
  private final List<ActionListener> listeners = new LinkedList<ActionListener>();
  private final CardLayout cards = new CardLayout();
  private final JPanel view = new JPanel(cards);
  private final ImagePanel imagePanel = new ImagePanel();
  private final JScrollPane imageScroll = new JScrollPane(imagePanel);
  private final ImagePDFPanel pdfPanel = new ImagePDFPanel();
  private final JLabel nameLabel = new JLabel("", SwingConstants.CENTER);
  private final JButton zoomIn = new JButton(EvoSwingIcon.GESTOR_DOCUMENTAL.zoomIn.getIcon());
  private final JButton zoomOut = new JButton(EvoSwingIcon.GESTOR_DOCUMENTAL.zoomOut.getIcon());
  private final JButton oneToOne = new JButton(EvoSwingIcon.GESTOR_DOCUMENTAL.oneToOne.getIcon());
  private final JButton replace = new JButton("Substituir", EvoSwingIcon.replace.getIcon());
  private final JButton export = new JButton("Exportar", EvoSwingIcon.exportFile.getIcon());

  private String filename;
  private String mimetype;
  private Date date;
  private byte[] data;
  private BufferedImage image;
  /**
   * Index into ZOOM_LEVELS, starting at 4 (real size); the buttons keep it between 0 and 8.
   */
  private int zoom = 4;

  public FicheiroPanel(GestaoDocumentalPanel parent) {
    super(new BorderLayout(5, 5));
    this.parent = parent;
    imageScroll.getViewport().setSize(600, 600);
    view.add(nameLabel, "file");
    view.add(imageScroll, "image");
    view.add(pdfPanel, "pdf");
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    zoomOut.setToolTipText("Diminuir");
    oneToOne.setToolTipText("Tamanho real");
    zoomIn.setToolTipText("Aumentar");
    for (JButton b : new JButton[] {zoomOut, oneToOne, zoomIn, replace, export}) buttons.add(b);
    add(view, BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
    // The bounds clamp the index: at 8 zoom in stays at 8, and at 0 zoom out stays at 0.
    zoomIn.addActionListener(e -> zoom(Math.min(zoom + 1, ZOOM_LEVELS.length - 1)));
    zoomOut.addActionListener(e -> zoom(Math.max(zoom - 1, 0)));
    oneToOne.addActionListener(e -> zoom(4));
    replace.addActionListener(e -> replaceFile());
    export.addActionListener(e -> exportFile());
    clear();
  }

  public void addActionListener(ActionListener listener) {
    listeners.add(listener);
  }

  /**
   * Replaces the shown file in one go and redraws; null contents show the name card.
   */
  public void fill(Integer id, String name, String mime, Date fileDate, byte[] contents, Integer pessoaID) {
    filename = name;
    mimetype = mime;
    date = fileDate;
    data = contents;
    showFile();
  }

  public void clear() {
    fill(null, null, null, null, null, null);
  }

  public byte[] getFile() {
    return data;
  }

  public String getFilename() {
    return filename;
  }

  public Date getFileDate() {
    return date;
  }

  public void setDetails(String details) {
    imagePanel.setDetails(details);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    replace.setEnabled(enabled);
    // Export needs contents and the parent's permission as well as enabled; replace only needs
    // enabled.
    export.setEnabled(enabled && data != null && parent.hasExportFilePermission());
  }

  public void enableImageButtons(boolean enable) {
    zoomIn.setEnabled(enable);
    zoomOut.setEnabled(enable);
    oneToOne.setEnabled(enable);
  }

  private void showFile() {
    image = null;
    String card = "file";
    try {
      // A PDF is recognised by the MIME type alone; any other contents are tried as an image, and
      // if loadImage gives null the name card stays.
      if (data != null && FileUtils.MIME_TYPE_PDF.equals(mimetype)) {
        pdfPanel.setPDF(data, null);
        card = "pdf";
      } else if (data != null && (image = ImageTools.loadImage(data)) != null) {
        card = "image";
      }
    } catch (Exception ex) {
      ErrorLogger.logException(ex);
    }
    nameLabel.setText(filename == null ? "" : filename);
    cards.show(view, card);
    // Every new file starts at real size, whatever zoom the previous one had.
    zoom(4);
    enableImageButtons(image != null);
  }

  private void zoom(int index) {
    zoom = index;
    imagePanel.setImage(image, zoom);
    imagePanel.repaint();
  }

  private void replaceFile() {
    JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
    if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
    File f = chooser.getSelectedFile();
    try {
      // The arguments, including the file read, are evaluated before fill runs, so a read failure
      // leaves the current file in place and no listener is told.
      fill(null, f.getName(), FileUtils.getMimeType(f), new Date(f.lastModified()), ReadFile.readFileToByteArray(f), null);
      ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "replace");
      // Listeners run after the new contents are shown and can fetch them through getFile,
      // getFilename and getFileDate.
      for (ActionListener l : listeners) l.actionPerformed(event);
    } catch (Exception ex) {
      DialogException.showException(ex);
    }
  }

  private void exportFile() {
    JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
    // Preselects the current name in the chooser's starting folder, the user's home.
    if (filename != null) chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), filename));
    // Without contents no dialog opens.
    if (data == null || chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
    try {
      FileUtils.writeBytesToFile(chooser.getSelectedFile(), data);
    } catch (Exception ex) {
      DialogException.showException(ex);
    }
  }
}
