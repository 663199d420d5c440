/*
 * Exercises DocumentSimplePanel through its real Swing dialogs against Store, an in-memory
 * implementation of the storage interface keyed by file id. Each test opens the panel for entity 5
 * in a frame. Helpers find buttons by tooltip, wait up to 5 seconds for a window holding a given
 * component type, and answer file choosers and message boxes on the event thread. Actions that
 * open dialogs are queued with invokeLater so the test thread is not blocked while the dialog is
 * open.
 */
package com.renratra.module.gestordocumental.simple;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renratra.module.gestordocumental.Ficheiro;
import com.renratra.module.gestordocumental.ImagePanel;
import com.renratra.swing.combobox.EvoCombo;
import com.renratra.testutil.SwingFinder;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Adds, previews, downloads and removes an entity's files in DocumentSimplePanel. Needs a display. */
public class DocumentSimplePanelTest {

  /** The caller's storage: in memory here. */
  private static class Store implements GestaoDocumentalExtendedInterface {
    /**
     * Two categories with IDs 1 and 2; getCategory matches stored files on these IDs.
     */
    final List<IDObject> categorias = Arrays.asList(new MappableObject(1, "Certificados"), new MappableObject(2, "Fotografias"));
    /**
     * Each value holds, by index: 0 entity, 1 path, 2 mime type, 3 details, 4 date, 5 bytes and 6
     * category. LinkedHashMap keeps insertion order for listings.
     */
    final Map<Integer, Object[]> files = new LinkedHashMap<Integer, Object[]>();

    public List<IDObject> getCategorias() {
      return categorias;
    }

    public List<Ficheiro> loadFicheirosByEntity(Integer entity) {
      List<Ficheiro> result = new ArrayList<Ficheiro>();
      // Scans every file and keeps those whose entity matches; a null entity throws
      // NullPointerException.
      for (Integer id : files.keySet()) if (entity.equals(files.get(id)[0])) result.add(loadFicheiro(id));
      return result;
    }

    public IDObject getCategory(Integer fileID) {
      // A file stored with a null category matches neither ID and gives null. An unknown fileID
      // throws NullPointerException because files.get returns null.
      return categorias.stream().filter(c -> c.getID().equals(files.get(fileID)[6])).findFirst().orElse(null);
    }

    public Integer addFile(Integer entity, String path, String mime, String details, Date date, byte[] data, Integer category) {
      // Ids follow the map size: the first file gets 1, the second 2, and the new id is returned.
      files.put(files.size() + 1, new Object[] {entity, path, mime, details, date, data, category});
      return files.size();
    }

    public void deleteFicheiro(Integer fileID) {
      files.remove(fileID);
    }

    public byte[] getFile(Integer fileID) {
      return (byte[]) files.get(fileID)[5];
    }

    public Ficheiro loadFicheiro(Integer id) {
      Object[] f = files.get(id);
      // The category is not passed into Ficheiro (the sixth argument is null); it is looked up
      // separately through getCategory.
      return new Ficheiro(id, (String) f[1], (String) f[2], (Date) f[4], (String) f[3], null, (Integer) f[0]);
    }
  }

  private final Store store = new Store();
  private DocumentSimplePanel panel;

  private JButton action(String tooltip) {
    // Tooltips must match exactly, including accents.
    return SwingFinder.find(panel, JButton.class, b -> tooltip.equals(b.getToolTipText()));
  }

  private static Window dialogWith(Class<? extends java.awt.Component> type) throws InterruptedException {
    // The result can be null after the timeout, which message() asserts against.
    return SwingFinder.window(w -> SwingFinder.find(w, type, c -> true) != null, 5000);
  }

  /** Answers the file chooser that the next step opens. */
  private static void choose(File file) throws Exception {
    // Call this only after queuing the action that opens the chooser; otherwise there is no
    // chooser window to find.
    Window w = dialogWith(JFileChooser.class);
    SwingUtilities.invokeAndWait(() -> {
      JFileChooser chooser = SwingFinder.find(w, JFileChooser.class, c -> true);
      // approveSelection closes the chooser as if its approve button had been pressed.
      chooser.setSelectedFile(file);
      chooser.approveSelection();
    });
  }

  private void open() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      panel = new DocumentSimplePanel(store);
      // fill(5) loads entity 5, the entity every stored file in these tests uses.
      panel.fill(5);
      JFrame f = new JFrame("Ficheiros");
      f.add(panel);
      f.setSize(600, 400);
      f.setVisible(true);
    });
  }

  /** Closes the message box that the step before opened; fails when none opens. */
  private static void message() throws Exception {
    Window w = dialogWith(JOptionPane.class);
    assertNotNull("a message", w);
    // Setting the pane's value closes its dialog the way pressing OK would.
    SwingUtilities.invokeAndWait(() -> SwingFinder.find(w, JOptionPane.class, p -> true).setValue(JOptionPane.OK_OPTION));
  }

  @SuppressWarnings("unchecked")
  @Test
  public void filesAreAddedPreviewedDownloadedAndRemoved() throws Exception {
    BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
    // A real 40x30 PNG, so the preview can be checked by its width and the stored bytes against
    // the file.
    File png = File.createTempFile("foto", ".png");
    png.deleteOnExit();
    ImageIO.write(image, "png", png);
    open();

    // add: choose the file, a category and details
    SwingUtilities.invokeLater(() -> action("Adicionar novo ficheiro").doClick());
    Window add = dialogWith(AddFilePanel.class);
    AddFilePanel form = SwingFinder.find(add, AddFilePanel.class, p -> true);
    // The first button in the form is taken as its browse button; it is queued so choose can
    // answer the chooser it opens.
    SwingUtilities.invokeLater(() -> SwingFinder.find(form, JButton.class, b -> true).doClick());
    choose(png);
    // Form children are reached by index: 4 is the category combo and 6 the details field.
    // Reordering the form breaks these casts.
    SwingUtilities.invokeAndWait(() -> {
      ((EvoCombo<IDObject>) form.getComponent(4)).setSelectedRow(store.categorias.get(1));
      ((JTextField) form.getComponent(6)).setText("Fotografia do formando");
      SwingFinder.button(add, JButton.class, "OK").doClick();
    });
    // The store is polled for up to 5 seconds, as the save can finish after this invokeAndWait
    // returns.
    assertTrue(SwingFinder.waitFor(() -> store.files.size() == 1, 5000));
    Object[] stored = store.files.get(1);
    // Indexes 0 to 3 hold entity 5, the file name, its mime type and the details; index 6 holds
    // category 2, Fotografias.
    assertEquals(Arrays.asList(5, png.getName(), "image/png", "Fotografia do formando"), Arrays.asList(stored).subList(0, 4));
    assertEquals(2, stored[6]);
    assertArrayEquals(Files.readAllBytes(png.toPath()), (byte[]) stored[5]);

    JTable table = SwingFinder.find(panel, JTable.class, t -> true);
    SwingUtilities.invokeAndWait(() -> {
      // fill runs again to reload the table from the store before the new row is selected.
      panel.fill(5);
      table.setRowSelectionInterval(0, 0);
    });
    // Column 0 shows the category name, not its ID.
    assertEquals("Fotografias", String.valueOf(table.getValueAt(0, 0)));

    // preview: the image in a dialog
    SwingUtilities.invokeLater(() -> action("Visualizar ficheiro seleccionado").doClick());
    Window preview = dialogWith(ImagePanel.class);
    assertNotNull(preview);
    // The preview's preferred width equals the image's 40 pixels.
    assertEquals(40, SwingFinder.find(preview, ImagePanel.class, p -> true).getPreferredSize().width);
    SwingUtilities.invokeAndWait(preview::dispose);

    // download to a file of the user's choice
    File saved = new File(Files.createTempDirectory("docs").toFile(), "copia.png");
    // The target sits in a new temporary directory, so saved.exists() can only turn true through
    // the download.
    SwingUtilities.invokeLater(() -> action("Transferência do Ficheiro Seleccionado").doClick());
    choose(saved);
    assertTrue(SwingFinder.waitFor(saved::exists, 5000));
    assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(saved.toPath()));

    // remove, confirming the question
    SwingUtilities.invokeLater(() -> action("Remover ficheiro seleccionado").doClick());
    Window ask = dialogWith(JOptionPane.class);
    // YES_OPTION confirms the removal; the wait covers both the store and the table refresh.
    SwingUtilities.invokeAndWait(() -> SwingFinder.find(ask, JOptionPane.class, p -> true).setValue(JOptionPane.YES_OPTION));
    assertTrue(SwingFinder.waitFor(() -> store.files.isEmpty() && table.getRowCount() == 0, 5000));
  }

  @Test
  public void aCancelledChoiceANameWithoutAFileAnUnreadableFileAndAFailedDownloadAreNotTakenAsDone() throws Exception {
    // An existing file to choose; it is deleted later so that reading it fails.
    File txt = File.createTempFile("nota", ".txt");
    open();
    SwingUtilities.invokeLater(() -> action("Adicionar novo ficheiro").doClick());
    Window add = dialogWith(AddFilePanel.class);
    AddFilePanel form = SwingFinder.find(add, AddFilePanel.class, p -> true);
    // Component 1 is the name field, which choosing a file fills with the file name.
    JTextField nome = (JTextField) form.getComponent(1);
    SwingUtilities.invokeLater(() -> SwingFinder.find(form, JButton.class, b -> true).doClick());
    Window chooser = dialogWith(JFileChooser.class);
    SwingUtilities.invokeAndWait(() -> {
      JFileChooser c = SwingFinder.find(chooser, JFileChooser.class, x -> true);
      c.setSelectedFile(txt);
      // Cancelling discards the file set just before, so the name must stay empty.
      c.cancelSelection();
    });
    SwingUtilities.invokeAndWait(() -> assertEquals("a cancelled choice", "", nome.getText()));

    SwingUtilities.invokeAndWait(() -> {
      nome.setText("sem ficheiro");
      SwingFinder.button(add, JButton.class, "OK").doClick();
    });
    // OK with a name but no chosen file leaves the add dialog open.
    assertTrue("a name without a file is refused", add.isShowing());

    SwingUtilities.invokeLater(() -> SwingFinder.find(form, JButton.class, b -> true).doClick());
    choose(txt);
    assertTrue(SwingFinder.waitFor(() -> txt.getName().equals(nome.getText()), 5000));
    // Deleting the chosen file between choosing and OK makes the add fail to read it: message()
    // expects an error box, and the store must stay empty.
    assertTrue(txt.delete());
    SwingUtilities.invokeLater(() -> SwingFinder.button(add, JButton.class, "OK").doClick());
    message();
    assertTrue("a file that cannot be read is not added", store.files.isEmpty());

    // Stored directly, bypassing the dialog, to give the download something to save.
    store.addFile(5, "nota.txt", "text/plain", "", new Date(), new byte[] {1}, null);
    SwingUtilities.invokeAndWait(() -> {
      panel.fill(5);
      SwingFinder.find(panel, JTable.class, t -> true).setRowSelectionInterval(0, 0);
    });
    SwingUtilities.invokeLater(() -> action("Transferência do Ficheiro Seleccionado").doClick());
    // A path inside a folder that does not exist makes the write fail, which must end in a message
    // box rather than silence.
    choose(new File(txt.getParentFile(), "pasta_inexistente/nota.txt"));
    message();
  }

  @Test
  public void aReadOnlyPanelOffersNoAddWhenFilled() throws Exception {
    open();
    SwingUtilities.invokeAndWait(() -> {
      // The panel is disabled before fill, and the add button is expected to stay disabled after
      // fill.
      panel.setEnabled(false);
      panel.fill(5);
    });
    assertFalse(action("Adicionar novo ficheiro").isEnabled());
  }
}
