/*
 * Runs Updater updates against a fresh database and checks what UpdaterDialog shows. Step is an
 * AbstractUpdate whose doUpdate records its description only if the dialog shows that text at that
 * moment, so shownWhileRunning lists the messages that were visible during each run. The first
 * test passes two steps out of order and expects them to run by their start value, a single
 * updateDone, an APPLICATION version of 1.0 and a summary line. The second expects a failing
 * update run with halt-on-error to throw to its caller.
 */
package com.renratra.module.updater;

import static com.renratra.testutil.SwingFinder.showsText;
import static com.renratra.testutil.TestDatabase.drop;
import static com.renratra.testutil.TestDatabase.recreate;
import static com.renratra.testutil.TestDatabase.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Needs a display and PostgreSQL on 127.0.0.1:5432 (user postgres, trust auth). */
public class UpdaterDialogTest {

  private static final String DB = "renratra_test_updater";

  /**
   * JUnit makes a new instance for each test, so the list and the counter start empty and at zero
   * every time.
   */
  private final List<String> shownWhileRunning = new ArrayList<String>();
  private int done;

  private class Step extends AbstractUpdate {
    Step(double start, double end, String message) {
      super(start, end, message);
    }

    @Override
    public void doUpdate() {
      if (showsText(UpdaterDialog.getInstance(), getDescription())) {
        shownWhileRunning.add(getDescription());
      }
    }
  }

  @BeforeClass
  public static void createDatabase() throws Exception {
    recreate(DB);
    Updater.setDBUserForUpdate(url(DB), "postgres", "");
  }

  @AfterClass
  public static void dropDatabase() throws Exception {
    drop(DB);
  }

  @Test
  public void twoUpdatesShowTheirMessagesAndEndWithUpdateDone() throws Exception {
    Updater.getInstance().addUpdateListener(new UpdateListener() {
      public void updateStarted() {
      }

      public void updateDone() {
        done++;
      }
    });
    // The 0 to 1 step is passed before the -1 to 0 step, but the expected order is the reverse, so
    // the updates must run by their start value, and the module version ends at the last step's
    // end, 1.0.
    Updater.getInstance().executeUpdates(new Step(0, 1, "Segunda actualização de teste"),
        new Step(-1, 0, "Primeira actualização de teste"));

    assertEquals(List.of("Primeira actualização de teste", "Segunda actualização de teste"), shownWhileRunning);
    // One updateDone for a run of two updates: the listener fires once per executeUpdates call.
    assertEquals(1, done);
    assertEquals(1.0, UpdaterLogic.getInstance().getModuleVersion("APPLICATION"), 0);
    UpdaterDialog dialog = UpdaterDialog.getInstance();
    assertTrue(showsText(dialog, "Primeira actualização de teste") && showsText(dialog, "Aplicadas 2 actualizações"));
  }

  @SuppressWarnings("deprecation")
  @Test
  public void aFailingUpdateRunWithHaltOnErrorReachesTheCaller() throws Exception {
    AbstractUpdate failing = new AbstractUpdate("FALHA", 0, 1, "Actualização que falha") {
      @Override
      public void doUpdate() throws Exception {
        throw new Exception("falhou");
      }
    };
    try {
      Updater.getInstance().executeUpdate(false, true, failing);
      fail("the failure did not reach the caller");
    } catch (Exception halted) {
      assertEquals("Erro ao correr as actualizações!", halted.getMessage());
    }
    // An empty invokeAndWait returns only after the events queued before it have run, including
    // the dialog's close.
    SwingUtilities.invokeAndWait(() -> { }); // the window's queued close
  }
}
