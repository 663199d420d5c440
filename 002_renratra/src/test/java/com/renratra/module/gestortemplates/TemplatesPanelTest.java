/*
 * Takes TemplatesPanel through a full template life cycle on a fresh PostgreSQL database. The
 * database is initialised and the templates module's installation updates run. Templates are then
 * created, edited, previewed, imported from a generated ODT and deleted through the panel's
 * buttons and windows, and each result is read back by SQL.
 */
package com.renratra.module.gestortemplates;

import static com.renratra.testutil.TestDatabase.create;
import static com.renratra.testutil.TestDatabase.drop;
import static com.renratra.testutil.TestDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.fo.openoffice.OpenOffice2FoWindow;
import com.renratra.module.gestortemplates.actions.TemplateFOP;
import com.renratra.module.gestortemplates.logic.TemplateLogic;
import com.renratra.module.gestortemplates.provider.TemplatesProviderInterface;
import com.renratra.module.gestortemplates.ui.TemplateDataPanel;
import com.renratra.module.gestortemplates.ui.TemplateTableModel;
import com.renratra.module.gestortemplates.ui.TemplatesPanel;
import com.renratra.module.gestortemplates.updates.EvoTemplatesModule;
import com.renratra.module.updater.Updater;
import com.renratra.testutil.SwingFinder;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.fop.FOPPreviewWindow;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Creates, edits, previews, imports and deletes templates in TemplatesPanel. PostgreSQL on 127.0.0.1:5432 and a display. */
public class TemplatesPanelTest {

  private static final String DB = "renratra_test_templates_" + System.currentTimeMillis();
  /**
   * A stylesheet matching a Marcacao root that writes a greeting followed by the nome child on one
   * A4 page of XSL-FO; the preview step renders it.
   */
  private static final String XSL = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" xmlns:fo=\"http://www.w3.org/1999/XSL/Format\">"
      + "<xsl:template match=\"/Marcacao\"><fo:root><fo:layout-master-set><fo:simple-page-master master-name=\"A4\" page-width=\"21cm\" page-height=\"29.7cm\"><fo:region-body/></fo:simple-page-master></fo:layout-master-set>"
      + "<fo:page-sequence master-reference=\"A4\"><fo:flow flow-name=\"xsl-region-body\"><fo:block>Caro <xsl:value-of select=\"nome\"/></fo:block></fo:flow></fo:page-sequence></fo:root></xsl:template></xsl:stylesheet>";

  private TemplatesPanel panel;

  /**
   * The shared DBManager is closed first, since PostgreSQL refuses to drop a database that still
   * has open connections.
   */
  @After
  public void dropDatabase() throws Exception {
    ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).close();
    drop(DB);
  }

  private JButton button(String tooltip) {
    // Buttons are found by their exact tooltip text.
    return SwingFinder.find(panel, JButton.class, b -> tooltip.equals(b.getToolTipText()));
  }

  /** Selects the row as a mouse click does (the buttons wake up on an adjusting selection). */
  private void select(int row) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      JTable table = SwingFinder.find(panel, JTable.class, t -> true);
      table.getSelectionModel().setValueIsAdjusting(true);
      table.setRowSelectionInterval(row, row);
      table.getSelectionModel().setValueIsAdjusting(false);
    });
  }

  /** Opens the edit window with the button, fills abreviatura, description and text, saves and closes it. */
  private void edit(String tooltip, String description, Consumer<Window> text) throws Exception {
    SwingUtilities.invokeAndWait(() -> button(tooltip).doClick());
    // The editor is a separate JFrame, found by the TemplateDataPanel it contains within 5
    // seconds.
    Window w = SwingFinder.window(x -> x instanceof JFrame && SwingFinder.find(x, TemplateDataPanel.class, p -> true) != null, 5000);
    SwingUtilities.invokeAndWait(() -> {
      // Component 1 is the abbreviation and 3 the description; every template edited here gets the
      // abbreviation CONV.
      TemplateDataPanel data = SwingFinder.find(w, TemplateDataPanel.class, p -> true);
      ((JTextField) data.getComponent(1)).setText("CONV");
      ((JTextField) data.getComponent(3)).setText(description);
    });
    // The callback runs on the test thread, so any Swing work inside it must go through onEdt.
    text.accept(w);
    SwingUtilities.invokeAndWait(() -> {
      // Saving and closing share one event-thread task; the SQL checks after edit read the
      // database at once, relying on Guardar having stored by then.
      SwingFinder.button(w, JButton.class, "Guardar").doClick();
      SwingFinder.button(w, JButton.class, "Fechar").doClick();
    });
  }

  /**
   * Runs the task on the event thread and waits; checked exceptions become IllegalStateException
   * so lambdas can call it.
   */
  private static void onEdt(Runnable r) {
    try {
      SwingUtilities.invokeAndWait(r);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** A small .odt made of the test's content.xml and styles.xml. */
  private static File odt() throws Exception {
    File f = File.createTempFile("carta", ".odt");
    f.deleteOnExit();
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
      // The mimetype entry comes first in the archive, followed by the two XML parts read from
      // test resources.
      zip.putNextEntry(new ZipEntry("mimetype"));
      zip.write("application/vnd.oasis.opendocument.text".getBytes(StandardCharsets.US_ASCII));
      for (String part : new String[] {"content.xml", "styles.xml"}) {
        zip.putNextEntry(new ZipEntry(part));
        zip.write(TemplatesPanelTest.class.getResourceAsStream("/com/renratra/fo/openoffice/carta/" + part).readAllBytes());
      }
    }
    return f;
  }

  @Test
  public void templatesAreCreatedEditedPreviewedImportedAndDeleted() throws Exception {
    create(DB);
    // The database user is postgres with an empty password.
    new DefaultDatabaseInitializer("127.0.0.1", "5432", DB, "postgres", "").doInit();
    // Run before the panel is built, so that the template table queried later exists.
    Updater.getInstance().executeUpdates(EvoTemplatesModule.getInstance().getInstalationUpdates());
    @SuppressWarnings("rawtypes")
    TemplatesProviderInterface provider = (TemplatesProviderInterface) TemplatesProviderImpl.getProvider();
    SwingUtilities.invokeAndWait(() -> {
      try {
        // The constructor's checked exception is rethrown unchecked, because a Runnable cannot
        // throw it.
        panel = new TemplatesPanel(TemplateLogic.getLogic(), provider, new TemplateTableModel(new String[] {"Abreviatura", "Descrição", "Activo"}));
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
      panel.addTableFilter();
      panel.updateTemplateTable();
      JFrame f = new JFrame("Templates");
      f.add(panel);
      f.setSize(700, 400);
      f.setVisible(true);
    });

    edit("Novo Template", "Convocatória", w -> onEdt(() -> {
      SwingFinder.find(w, JTextArea.class, t -> true).setText(XSL);
      // Together with the Guardar in edit, the new template is saved twice; the count of 1 below
      // checks that it was stored once.
      SwingFinder.button(w, JButton.class, "Guardar").doClick(); // saved twice, stored once
    }));
    assertEquals("Convocatória", sql(DB, "SELECT descricao FROM template WHERE abreviatura = 'CONV'"));

    select(0);
    edit("Editar Template", "Convocatória de formandos", w -> { });
    assertEquals("Convocatória de formandos", sql(DB, "SELECT descricao FROM template WHERE abreviatura = 'CONV'"));
    assertEquals("1", sql(DB, "SELECT count(*) FROM template"));
    // The template is deactivated directly in SQL and the table reloaded; saving an edit
    // afterwards must not set activo back to true.
    sql(DB, "UPDATE template SET activo = false");
    onEdt(panel::updateTemplateTable);
    select(0);
    edit("Editar Template", "Convocatória de formandos", w -> { });
    assertEquals("an inactive template stays inactive", "f", sql(DB, "SELECT activo FROM template WHERE abreviatura = 'CONV'"));

    select(0);
    SwingUtilities.invokeAndWait(() -> button("Pré-visualizar Template...").doClick());
    // Waits up to 10 seconds for the FOP preview window.
    Window preview = SwingFinder.window(x -> x instanceof FOPPreviewWindow, 10000);
    assertNotNull("preview window", preview);
    preview.dispose();

    // "Importar ODT" in a new template: the chooser gets the file, the editor the XSL made of it.
    edit("Novo Template", "Carta importada", w -> {
      try {
        // Import opens a chooser dialog, so the click is queued and the dialog is waited for from
        // this thread.
        SwingUtilities.invokeLater(() -> SwingFinder.button(w, JButton.class, "Importar ODT").doClick());
        Window dialog = SwingFinder.window(x -> SwingFinder.find(x, OpenOffice2FoWindow.class, c -> true) != null, 5000);
        File odt = odt();
        onEdt(() -> {
          OpenOffice2FoWindow chooser = SwingFinder.find(dialog, OpenOffice2FoWindow.class, c -> true);
          chooser.setSelectedFile(odt);
          chooser.approveSelection();
        });
        JTextArea text = SwingFinder.find(w, JTextArea.class, t -> true);
        // The conversion counts as done once the editor text holds the nome value-of element; the
        // wait lasts up to 20 seconds.
        assertTrue(SwingFinder.waitFor(() -> text.getText().contains("<xsl:value-of select=\"nome\""), 20000));
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    });
    String imported = sql(DB, "SELECT template_data FROM template WHERE descricao = 'Carta importada'");
    // The stored XSL is run through TemplateFOP with nome set to a sample name; the FO text must
    // hold that name and fixed texts from the ODT content.
    byte[] fo = TemplateFOP.getInstance().camposTemplateFOP(Collections.singletonMap("nome", "Ana Silva"), new TemplateImpl(0, null, null, true, imported));
    String foText = new String(fo, StandardCharsets.UTF_8);
    assertTrue(foText, foText.contains("Ana Silva") && foText.contains("Convocatória") && foText.contains("Centro de Formação"));

    // delete the first one (the table is sorted by description), answering the question with "Apagar"
    select(0);
    // Sorted by description, "Carta importada" comes before "Convocatória de formandos", so row 0
    // is the imported template.
    SwingUtilities.invokeLater(() -> button("Apagar Template").doClick());
    Window ask = SwingFinder.window(x -> SwingFinder.find(x, JOptionPane.class, p -> true) != null, 5000);
    SwingUtilities.invokeAndWait(() -> SwingFinder.button(ask, JButton.class, "Apagar").doClick());
    // Deletion only sets deleted_stamp and keeps the row; any query error counts as not yet
    // deleted while polling for up to 5 seconds.
    assertTrue(SwingFinder.waitFor(() -> {
      try {
        return sql(DB, "SELECT deleted_stamp FROM template WHERE descricao = 'Carta importada'") != null;
      } catch (Exception e) {
        return false;
      }
    }, 5000));
    // Exactly one template, the edited CONV, is left undeleted.
    assertEquals("1", sql(DB, "SELECT count(*) FROM template WHERE deleted_stamp IS NULL"));
  }
}
