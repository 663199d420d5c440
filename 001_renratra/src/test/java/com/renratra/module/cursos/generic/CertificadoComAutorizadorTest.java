/*
 * Gives the user admin the authoriser role, builds a course with one trainee and presses print
 * through the helpers it inherits. It then expects the confirmation message and exactly one filed
 * request: titled after the course, of the certificate type, assigned to admin, carrying an XML
 * file with the trainee's name, and in state Pendente.
 */
package com.renratra.module.cursos.generic;

import static com.renratra.testutil.TestDatabase.connect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renratra.module.cursos.data.CurCursosData;

import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** With an authoriser in the data, printing a trainee certificate files a request instead. */
public class CertificadoComAutorizadorTest extends CertificadoFormandoJob {

  /**
   * The name comes from the class name, so it is the same every run; install recreates it.
   */
  private static final String DB = db(CertificadoComAutorizadorTest.class);

  @BeforeClass
  public static void setUp() throws Exception {
    // true adds the authoriser role before the providers are registered.
    install(DB, true);
  }

  @AfterClass
  public static void tearDown() throws Exception {
    drop(DB);
  }

  @Test
  public void printingFilesARequestForTheAuthoriserWithTheCertificateXml() throws Exception {
    CurCursosData curso = cursoComFormando("Suporte Básico de Vida", "Marta Rocha");
    imprimir(curso);
    // Waits up to a minute for a showing dialog that holds an option pane.
    Window aviso = window(w -> w instanceof JDialog && find((JDialog) w, JOptionPane.class, p -> true) != null);
    assertNotNull("no message after the request", aviso);
    JOptionPane pane = find((JDialog) aviso, JOptionPane.class, p -> true);
    assertEquals("Pedido de impressão efectuado com sucesso (pendente).", pane.getMessage());
    // Disposed on the event thread, waiting until done so later dialogs are not confused with it.
    SwingUtilities.invokeAndWait(aviso::dispose);

    // Inner joins across six tables, so a request missing its type, user, file or state change
    // gives no row at all.
    try (Connection c = connect(DB);
        ResultSet r = c.createStatement().executeQuery("SELECT p.titulo, t.descricao, u.login, f.mime_type, f.ficheiro, e.descricao"
            + " FROM evo_pedidos p JOIN evo_pedidos_tipo t ON t.id = p.tipo JOIN evo_usr_user u ON u.id = p.responsavel_id"
            + " JOIN evo_pedidos_ficheiros f ON f.pedido_id = p.id JOIN evo_pedidos_transicao h ON h.pedido_id = p.id"
            + " JOIN evo_pedidos_estado e ON e.id = h.estado_id")) {
      assertTrue("no request", r.next());
      assertEquals("Certificado de Frequência - Suporte Básico de Vida", r.getString(1));
      assertEquals("Certificado de Frequência", r.getString(2));
      assertEquals("admin", r.getString(3));
      assertEquals("text/xml", r.getString(4));
      String xml = new String(r.getBytes(5), StandardCharsets.UTF_8);
      assertTrue(xml, xml.contains("Marta Rocha"));
      assertEquals("Pendente", r.getString(6));
      // The joins yield a row for each file and state change, so an extra one of any shows as a
      // second row.
      assertTrue("more than one request, file or event", !r.next());
    }
  }
}
