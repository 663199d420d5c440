/*
 * Starts the questionnaire window through its main method against a freshly created PostgreSQL
 * database, then checks what one save writes. Connection settings go in as system properties and
 * user id 7 as the USER_ID singleton before main. The test then fills the text area and text
 * field, picks one radio button and two check boxes, and presses "Gravar". Finally it queries the
 * answer tables directly. After the test, the default DB manager is closed and the database
 * dropped.
 */
package com.renratra.questionarios;

import static com.renratra.testutil.TestDatabase.connect;
import static com.renratra.testutil.TestDatabase.create;
import static com.renratra.testutil.TestDatabase.drop;
import static com.renratra.testutil.TestDatabase.url;
import static org.junit.Assert.assertEquals;

import com.renratra.testutil.SwingFinder;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.DBManager;

import java.awt.Window;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Answers questionnaire 1, which the install script ships, in QuestWindow started by its main on a
 * fresh database from the settings. PostgreSQL on 127.0.0.1:5432 and a display.
 */
public class QuestWindowTest {

  /**
   * The timestamp suffix gives each run its own database name.
   */
  private static final String DB = "renratra_test_quest_" + System.currentTimeMillis();

  /**
   * Unlike TestDatabase.sql, this joins the first column of every row with ';', so rows 4 and 6
   * give "4;6". It returns null when the statement yields no result set.
   */
  private static String sql(String db, String sql) throws Exception {
    try (Connection c = connect(db)) {
      Statement s = c.createStatement();
      if (!s.execute(sql)) return null;
      StringBuilder rows = new StringBuilder();
      try (ResultSet rs = s.getResultSet()) {
        while (rs.next()) rows.append(rows.length() == 0 ? "" : ";").append(rs.getString(1));
      }
      return rows.toString();
    }
  }

  @After
  public void dropDatabase() throws Exception {
    ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).close();
    drop(DB);
  }

  @Test
  public void answersOfQuestionnaire1AreSaved() throws Exception {
    create(DB);
    // Set before main runs, so the window starts against this test database.
    System.setProperty("db.url.prefix", "jdbc:postgresql://");
    System.setProperty("db.url.full", url(DB));
    System.setProperty("db.user", "postgres");
    // The answering user; the qst_resposta_questionario check expects this 7 back.
    Singleton.setInstance("USER_ID", 7);

    QuestWindow.main(new String[0]);
    Window w = SwingFinder.window(x -> x instanceof QuestWindow && x.isShowing(), 10000);
    // Every edit and click runs in one event-thread task, so "Gravar" sees all fields already set.
    SwingUtilities.invokeAndWait(() -> {
      SwingFinder.find(w, JTextArea.class, t -> true).setText("Muito útil");
      SwingFinder.find(w, JTextField.class, t -> true).setText("42");
      SwingFinder.button(w, JRadioButton.class, "Bom").doClick();
      SwingFinder.button(w, JCheckBox.class, "Teoria").doClick();
      SwingFinder.button(w, JCheckBox.class, "Casos reais").doClick();
      SwingFinder.button(w, JButton.class, "Gravar").doClick();
    });
    w.dispose();

    assertEquals("1", sql(DB, "SELECT current_version FROM version WHERE module_name = 'QUESTIONARIOS'"));
    // Exactly one answer row, for user 7 on questionnaire 1.
    assertEquals("7;1", sql(DB, "SELECT user_id || ';' || questionario_id FROM qst_resposta_questionario"));
    // Subquery reused to tie the later rows to that single answer row.
    String answer = "(SELECT id FROM qst_resposta_questionario)";
    assertEquals("Muito útil", sql(DB, "SELECT resposta_texto FROM qst_resposta_text WHERE resposta_id = 1 AND resposta_questionario_id = " + answer));
    assertEquals("42", sql(DB, "SELECT valor_int FROM qst_resposta_text WHERE resposta_id = 2"));
    // The radio choice "Bom" is expected as value 3 of set 1.
    assertEquals("3", sql(DB, "SELECT resposta_radio FROM qst_resposta_radio WHERE set_id = 1 AND resposta_id = 3"));
    // The two ticked boxes are expected as values 4 and 6 of set 2, and no other check rows may
    // exist for this answer.
    assertEquals("4;6", sql(DB, "SELECT resposta_check FROM qst_resposta_check WHERE set_id = 2 ORDER BY resposta_check"));
    assertEquals("2", sql(DB, "SELECT count(*) FROM qst_resposta_check WHERE resposta_questionario_id = " + answer));
  }
}
