/*
 * Runs SearchDialog against a PostgreSQL database made for this class. createDatabase creates and
 * initialises the database, stores the shared Executer in a static field and creates the pessoas
 * table, so it must run before insert or PESSOAS is used. The test inserts three names, types a
 * search, clicks Pesquisar, selects the first row and clicks OK, then checks that the dialog
 * returns the id of the chosen row. dropDatabase closes the DBManager before dropping the
 * database.
 */
package com.renratra.utils.ui.search;

import static com.renratra.testutil.TestDatabase.HOST;
import static com.renratra.testutil.TestDatabase.PASSWORD;
import static com.renratra.testutil.TestDatabase.PORT;
import static com.renratra.testutil.TestDatabase.USER;
import static com.renratra.testutil.TestDatabase.create;
import static com.renratra.testutil.TestDatabase.drop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.sql.postgresql.PLPGSQLPlain;
import com.renratra.testutil.SwingFinder;
import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Select2;
import com.renratra.utils.sql.Update;
import com.renratra.utils.strings.StringPlainer;
import com.renratra.utils.tables.BaseTable;

import java.awt.Window;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** SearchDialog over a SearchExecuter on a table of a throwaway PostgreSQL database (-Ddb.host, -Ddb.port, -Ddb.user, -Ddb.password). */
public class SearchDialogTest {
  /**
   * The millisecond suffix gives each run a new database name, so a database left over by an
   * earlier run does not collide.
   */
  private static final String DB = "renratra_test_search_" + System.currentTimeMillis();

  private static Executer executer;

  @BeforeClass
  public static void createDatabase() throws Exception {
    create(DB);
    new DefaultDatabaseInitializer(HOST, PORT, DB, USER, PASSWORD).doInit();
    // The DBManager is looked up only after the initializer has run.
    executer = ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).getSharedExecuter(SearchDialogTest.class);
    // Each name is stored twice, as typed and in its plain form, and the search matches only
    // against the plain column.
    executer.executeQuery(new Update("CREATE TABLE pessoas (id serial PRIMARY KEY, nome varchar(64), nome_plain varchar(64))"));
    executer.executeQuery(new Update(PLPGSQLPlain.getCreateString()));
  }

  @AfterClass
  public static void dropDatabase() throws Exception {
    ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).close();
    drop(DB);
  }

  private static Integer insert(String nome) throws Exception {
    // The first cell of the returned keys is taken as the generated serial id.
    Virtual2DArray keys = executer.executeQuery(new Insert("pessoas", new Assignment[] { new Assignment("nome", nome), new Assignment("nome_plain", StringPlainer.convertString(nome)) }));
    return keys.get(0, 0);
  }

  /** Searches the plain column; column 0 is the id. */
  private static final SearchExecuter PESSOAS = new SearchExecuter() {
    public Virtual2DArray search(String pattern) throws Exception {
      // The pattern is wrapped in % so that LIKE matches it anywhere in the plain name, and each
      // row gives the id and then the name.
      return executer.executeQuery(new Select2("pessoas", new Field("nome_plain").isLike("%" + pattern + "%"), new String[] { "id", "nome" }, new String[] { "nome" }));
    }

    public boolean hasDetails() {
      return false;
    }

    public void showDetails(SearchDialog dialog, Object id) {
    }

    public String getSearchTitle() {
      return "Procurar pessoa";
    }

    // Only the name is named; the id in data column 0 is not one of the shown columns.
    public String[] getColumnNames() {
      return new String[] { "Nome" };
    }
  };

  @Test
  public void returnsTheIdOfTheChosenRow() throws Exception {
    insert("Maria Conceição");
    insert("João Silva");
    Integer ana = insert("Ana Conceicao Lopes");

    SearchDialog dialog = new SearchDialog(PESSOAS, null, false, null, false, (Window) null);
    dialog.setAutoSearch(false);
    // invokeLater returns without waiting for the dialog, and SwingFinder.window then waits up to
    // 5000 ms for it to appear.
    SwingUtilities.invokeLater(() -> dialog.setVisible(true));
    assertNotNull(SwingFinder.window(w -> w == dialog, 5000));

    BaseTable table = dialog.getTable();
    SwingUtilities.invokeAndWait(() -> {
      JTextField text = SwingFinder.find(dialog.getContentPane(), JTextField.class, t -> true);
      text.setText("conceição");
      SwingFinder.button(dialog.getContentPane(), JButton.class, "Pesquisar").doClick();
    });
    // Maria Conceição and Ana Conceicao Lopes both match "conceição", and João Silva does not, so
    // two rows remain.
    assertEquals(2, table.getRowCount());
    // View column 0 is the name, because the id column is not shown.
    assertEquals("Ana Conceicao Lopes", table.getValueAt(0, 0));

    SwingUtilities.invokeAndWait(() -> {
      table.setSelectedRows(new int[] { 0 });
      SwingFinder.button(dialog.getContentPane(), JButton.class, "OK").doClick();
    });
    // Clicking OK closes the dialog, and the test waits up to 5 s for it to stop showing.
    assertTrue(SwingFinder.waitFor(() -> !dialog.isShowing(), 5000));
    assertTrue(dialog.isOkAction());
    // The selected value is the id of Ana's row, equal to the key that insert returned.
    assertEquals(ana, dialog.getSelected());
  }
}
