/*
 * Each adapter passed to addUpdateListener goes both into the local list and to the shared
 * EvoSVNKitClient. Through the list it gets the start and end calls made here, and through the
 * client it gets the client's per-file events. The constructor fills the view from EvoSVNConstants
 * before any action and leaves the password unset. chooseRepository keeps no state between calls:
 * each call builds a new tree, and each node's children are listed from the repository at most
 * once, when the node is first expanded.
 */
package com.renratra.svn.controller;

import com.renratra.svn.EvoSVNAdapter;
import com.renratra.svn.EvoSVNBean;
import com.renratra.svn.EvoSVNConstants;
import com.renratra.svn.svnkit.EvoSVNKitClient;
import com.renratra.svn.svnkit.EvoSVNKitNode;
import com.renratra.svn.ui.EvoSVNInterface;
import com.renratra.utils.error.ErrorLogger;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;

/**
 * Runs the view's checkouts with EvoSVNKitClient on a background thread (checking out into an
 * existing working copy of the same URL updates it); the end is reported on the event thread. Also
 * lets the user pick a repository folder.
 */
public class EvoSVNController implements EvoSVNPresenter {
  private final EvoSVNInterface view;
  /**
   * Copy-on-write so adapters can be added while the worker or event thread is looping over them.
   */
  private final List<EvoSVNAdapter> listeners = new CopyOnWriteArrayList<EvoSVNAdapter>();

  public EvoSVNController(EvoSVNInterface view) {
    this.view = view;
    EvoSVNBean bean = new EvoSVNBean();
    bean.setUrl(EvoSVNConstants.DEFAULT_URL);
    bean.setUsername(EvoSVNConstants.DEFAULT_USERNAME);
    bean.setDestination(new File(EvoSVNConstants.DEFAULT_DESTINATION));
    view.fill(bean);
  }

  public void addUpdateListener(EvoSVNAdapter listener) {
    listeners.add(listener);
    EvoSVNKitClient.getInstance().addEvoSVNListener(listener);
  }

  @Override
  public void doCheckout(final EvoSVNBean bean) {
    // Disabled before the thread starts, so no second checkout can begin until the finally block
    // below re-enables the view.
    view.setEnabled(false);
    for (EvoSVNAdapter l : listeners) l.checkoutStarted();
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          EvoSVNKitClient.getInstance().checkout(bean);
        } catch (Exception e) {
          // Errors are shown, not rethrown; the finally block still re-enables the view and calls
          // checkoutEnded after a failure.
          ErrorLogger.logExceptionAndShow(e);
        } finally {
          // The view is Swing, so the closing work is queued on the event thread.
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              view.setEnabled(true);
              // Refreshes the destination folder whether or not the checkout succeeded.
              view.refreshProjectDir(bean.getDestinationPath());
              for (EvoSVNAdapter l : listeners) l.checkoutEnded();
            }
          });
        }
      }
    }, "svn-checkout").start();
  }

  /** Shows the repository's folders; the chosen one becomes the bean's URL. */
  @Override
  public void chooseRepository(final EvoSVNBean bean) {
    final String base = bean.getUrl().replaceAll("/+$", "");
    final EvoSVNKitNode root = new EvoSVNKitNode("", null);
    final DefaultTreeModel model = new DefaultTreeModel(root, true);
    // If listing the root fails, the error has already been shown and no dialog opens.
    if (!load(bean, root)) return;
    JTree tree = new JTree(model);
    tree.addTreeWillExpandListener(new TreeWillExpandListener() {
      @Override
      public void treeWillExpand(TreeExpansionEvent event) {
        EvoSVNKitNode node = (EvoSVNKitNode) event.getPath().getLastPathComponent();
        // load returns false for a node that is already loaded, so the model is only told of a
        // change after a node's first successful listing.
        if (load(bean, node)) model.nodeStructureChanged(node);
      }
      @Override
      public void treeWillCollapse(TreeExpansionEvent event) { }
    });
    if (JOptionPane.showConfirmDialog(view.asContainer(), new JScrollPane(tree), base, JOptionPane.OK_CANCEL_OPTION,
        JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION && tree.getSelectionPath() != null) {
      String path = ((EvoSVNKitNode) tree.getSelectionPath().getLastPathComponent()).getSvnPath();
      bean.setUrl(path.isEmpty() ? base : base + "/" + path);
    }
  }

  private boolean load(EvoSVNBean bean, EvoSVNKitNode node) {
    if (node.isLoaded()) return false;
    try {
      EvoSVNKitClient.getInstance().listEntries(bean, node, node.getSvnPath());
      // Marked only after the listing succeeds, so a node that failed is listed again on its next
      // expansion.
      node.setLoaded(true);
      return true;
    } catch (Exception e) {
      ErrorLogger.logExceptionAndShow(e);
      return false;
    }
  }
}
