/*
 * Runs LoadingDialog around an action that blocks on a latch. It checks that the dialog is on
 * screen while the action waits and gone once the latch is released; SwingFinder.waitFor polls
 * each condition for up to five seconds.
 */
package com.renratra.utils.dataedition.ui.loading;

import static org.junit.Assert.assertTrue;

import com.renratra.testutil.SwingFinder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The progress dialog around a load. Needs a display. */
public class LoadingDialogTest {

  @Test
  public void theDialogShowsWhileTheActionRunsAndClosesWhenItEnds() throws Exception {
    CountDownLatch release = new CountDownLatch(1);
    // The action waits at most ten seconds, so a failing test cannot hold the load open
    // indefinitely.
    LoadingDialog dialog = new LoadingDialog(null, "A carregar...", () -> release.await(10, TimeUnit.SECONDS));
    // The test expects doLoading to return while the action is still waiting, since it only
    // releases the latch afterwards.
    dialog.doLoading();
    assertTrue("shown while the action runs", SwingFinder.waitFor(dialog::isShowing, 5000));
    release.countDown();
    assertTrue("closed when it ends", SwingFinder.waitFor(() -> !dialog.isShowing(), 5000));
  }
}
