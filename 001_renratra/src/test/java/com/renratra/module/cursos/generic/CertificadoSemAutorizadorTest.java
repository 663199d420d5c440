package com.renratra.module.cursos.generic;

import static com.renratra.testutil.PrintQueue.waitPrinted;
import static com.renratra.testutil.TestDatabase.connect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renratra.module.cursos.data.CurCursosData;

import java.awt.Window;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Without an authoriser, printing a trainee certificate sends it to the printer: the CUPS default
 * queue, a PDF printer that writes its jobs into ~/PDF.
 */
public class CertificadoSemAutorizadorTest extends CertificadoFormandoJob {

  private static final String DB = db(CertificadoSemAutorizadorTest.class);

  @BeforeClass
  public static void setUp() throws Exception {
    install(DB, false);
  }

  @AfterClass
  public static void tearDown() throws Exception {
    drop(DB);
  }

  @Test
  public void printingSendsTheCertificateToThePrinterAndFilesNoRequest() throws Exception {
    CurCursosData curso = cursoComFormando("Higiene e Segurança", "Rita Moura");
    long start = System.currentTimeMillis() - 1000;
    imprimir(curso);
    // The print dialog of the Java print service: its "Print" button sends the job.
    Window dialogo = window(w -> w instanceof JDialog && find((JDialog) w, JButton.class, b -> "Print".equals(b.getText())) != null);
    assertNotNull("no print dialog", dialogo);
    JButton print = find((JDialog) dialogo, JButton.class, b -> "Print".equals(b.getText()));
    SwingUtilities.invokeLater(print::doClick);
    assertTrue("the certificate did not come out of the print queue", waitPrinted(start, "RitaMoura"));

    try (Connection c = connect(DB);
        ResultSet r = c.createStatement().executeQuery("SELECT count(*) FROM evo_pedidos")) {
      r.next();
      assertEquals(0, r.getInt(1));
    }
  }
}
