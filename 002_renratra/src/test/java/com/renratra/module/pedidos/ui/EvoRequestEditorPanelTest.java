/*
 * Drives the request editor's main end to end on a PostgreSQL database made for this class.
 * install recreates the database, points the db.url.full and db.user properties at it, runs the
 * default database initializer and then the requests module's installation updates. The test runs
 * main on a separate thread, fills the "Novo pedido" dialog on the event thread, attaches two
 * files through the file chooser and presses OK. It then checks the frame that shows the stored
 * request, and the rows written to the evo_pedidos tables, including the exact bytes of each file.
 */
package com.renratra.module.pedidos.ui;

import static com.renratra.testutil.TestDatabase.connect;
import static com.renratra.testutil.TestDatabase.recreate;
import static com.renratra.testutil.TestDatabase.url;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.module.pedidos.data.EvoPedidosTipoData;
import com.renratra.module.pedidos.updates.EvoPedidosModule;
import com.renratra.module.updater.Updater;
import com.renratra.swing.combobox.EvoCombo;
import com.renratra.swing.text.EvoLabeledTextField;
import com.renratra.swing.text.EvoScrollableTextArea;
import com.renratra.testutil.SwingFinder;
import com.renratra.testutil.TestDatabase;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.DBManager;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The request editor's main on a fresh database named after this class, which the settings
 * (db.url.full) point at and whose requests schema the updater installs. Needs a display.
 */
public class EvoRequestEditorPanelTest {

  /**
   * The class name is lowercased because PostgreSQL folds unquoted names to lower case, which
   * gives "renratra_test_evorequesteditorpaneltest".
   */
  private static final String DB = "renratra_test_" + EvoRequestEditorPanelTest.class.getSimpleName().toLowerCase();

  @BeforeClass
  public static void install() throws Exception {
    recreate(DB);
    // These properties are set before the initializer runs, so it finds the test database.
    System.setProperty("db.url.full", url(DB));
    System.setProperty("db.user", "postgres");
    new DefaultDatabaseInitializer().doInit();
    Updater.getInstance().executeUpdates(EvoPedidosModule.getInstance().getInstalationUpdates());
  }

  @AfterClass
  public static void drop() throws Exception {
    ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).close();
    TestDatabase.drop(DB);
  }

  @Test
  public void aRequestWithTypeDescriptionAndTwoFilesIsStoredAndShownBackWithItsHistory() throws Exception {
    File plano = file("plano.txt", "Plano do curso de 2026");
    File lista = file("lista.csv", "nome;turma\nAna;A\n");
    // Collects anything main throws, so the assertion messages can report it and the last check
    // can require that nothing was thrown.
    AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
    // main runs off the test thread so the test can keep finding and driving its windows while
    // main is still running.
    Thread main = new Thread(() -> {
      try {
        EvoRequestEditorPanel.main(new String[0]);
      } catch (Throwable t) {
        failure.set(t);
      }
    });
    main.start();

    // Waits up to 60 s for the editor dialog; null means it never appeared.
    JDialog dialog = (JDialog) SwingFinder.window(w -> w instanceof JDialog && "Novo pedido".equals(((JDialog) w).getTitle()), 60000);
    assertNotNull("no editor: " + failure.get(), dialog);
    // The fields are changed on the event thread, and invokeAndWait makes sure every change is in
    // place before the next step.
    SwingUtilities.invokeAndWait(() -> {
      SwingFinder.find(dialog, EvoLabeledTextField.class, f -> "Título".equals(f.getLabel().getText())).getTextField().setText("Sala para a formação");
      SwingFinder.find(dialog, EvoScrollableTextArea.class, a -> true).getTextArea().setText("Reservar a sala 2 para março.");
      @SuppressWarnings("unchecked")
      EvoCombo<EvoPedidosTipoData> tipo = SwingFinder.find(dialog, EvoCombo.class, c -> true);
      // Picks the type by its description and skips null entries in the combo's values.
      for (EvoPedidosTipoData t : tipo.getValues()) {
        if (t != null && "Certificado de Formador".equals(t.getDescricao())) tipo.setSelectedRow(t);
      }
      SwingFinder.find(dialog, JCheckBox.class, c -> "Público".equals(c.getText())).setSelected(true);
    });
    JButton adicionar = SwingFinder.button(dialog, JButton.class, "Adicionar");
    // invokeLater is used because the click opens a modal file chooser, whose display blocks the
    // event-thread call until it closes; invokeAndWait would hang here.
    SwingUtilities.invokeLater(adicionar::doClick);
    // The chooser is recognised as a JDialog that contains a JFileChooser.
    Window escolha = SwingFinder.window(w -> w instanceof JDialog && SwingFinder.find((JDialog) w, JFileChooser.class, c -> true) != null, 30000);
    assertNotNull("no file chooser", escolha);
    SwingUtilities.invokeAndWait(() -> {
      JFileChooser chooser = SwingFinder.find((JDialog) escolha, JFileChooser.class, c -> true);
      chooser.setCurrentDirectory(plano.getParentFile());
      chooser.setSelectedFiles(new File[] {plano, lista});
      // Approves the selection as the chooser's approve button would, which closes it.
      chooser.approveSelection();
    });
    // OK is pressed only after the chooser has closed, so both attachments are already in the
    // editor.
    assertTrue(SwingFinder.waitFor(() -> !escolha.isShowing(), 10000));
    SwingUtilities.invokeLater(SwingFinder.button(dialog, JButton.class, "OK")::doClick);

    // String.valueOf turns a null title into "null", so a frame without a title is skipped instead
    // of throwing.
    JFrame frame = (JFrame) SwingFinder.window(w -> w instanceof JFrame && String.valueOf(((JFrame) w).getTitle()).contains("EvoRequestEditorPanel"), 60000);
    assertNotNull("the stored request was not shown: " + failure.get(), frame);
    assertTrue(SwingFinder.waitFor(() -> SwingFinder.showsText(frame, "Estado do pedido: Pendente"), 10000));
    assertTrue(SwingFinder.showsText(frame, "Sala para a formação"));
    // The attachments table is the one with two columns headed by "Ficheiro": one row for each
    // attached file.
    assertEquals(2, SwingFinder.find(frame, JTable.class, t -> t.getColumnCount() == 2 && "Ficheiro".equals(t.getColumnName(0))).getRowCount());
    assertNull(failure.get());

    try (Connection c = connect(DB)) {
      // The joins give one row for each transition of each request; the assertFalse after the
      // checks shows there is exactly one request with one history entry.
      ResultSet r = c.createStatement().executeQuery("SELECT p.titulo, p.descricao, t.descricao, p.is_publico, e.descricao, h.descricao"
          + " FROM evo_pedidos p JOIN evo_pedidos_tipo t ON t.id = p.tipo JOIN evo_pedidos_transicao h ON h.pedido_id = p.id"
          + " JOIN evo_pedidos_estado e ON e.id = h.estado_id");
      assertTrue(r.next());
      assertEquals("Sala para a formação", r.getString(1));
      assertEquals("Reservar a sala 2 para março.", r.getString(2));
      assertEquals("Certificado de Formador", r.getString(3));
      assertTrue(r.getBoolean(4));
      assertEquals("Pendente", r.getString(5));
      assertEquals("Pedido criado.", r.getString(6));
      assertFalse(r.next());
      // Ordering by name puts lista.csv before plano.txt.
      r = c.createStatement().executeQuery("SELECT nome, ficheiro FROM evo_pedidos_ficheiros ORDER BY nome");
      assertTrue(r.next());
      assertEquals("lista.csv", r.getString(1));
      assertArrayEquals(Files.readAllBytes(lista.toPath()), r.getBytes(2));
      assertTrue(r.next());
      assertEquals("plano.txt", r.getString(1));
      assertArrayEquals(Files.readAllBytes(plano.toPath()), r.getBytes(2));
      assertFalse(r.next());
    }
  }

  /**
   * Each file gets its own temp folder, so its name stays exactly as given.
   */
  private static File file(String name, String text) throws Exception {
    File dir = Files.createTempDirectory("pedido").toFile();
    File f = new File(dir, name);
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return f;
  }
}
