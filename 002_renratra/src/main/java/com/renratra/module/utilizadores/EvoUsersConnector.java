package com.renratra.module.utilizadores;

import com.renratra.application.EvoApplication;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.ui.idle.AutenticateAction;
import com.renratra.ui.idle.PasswordChecker;
import com.renratra.ui.idle.UIIdleDetector;
import com.renratra.utils.Singleton;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.tracker.EvoModuleLeaf;
import com.renratra.utils.ui.window.Connector;

import java.awt.Window;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * The LoginWindow's session: a login checked by UsersLogic, the current user in the Singleton
 * (USERNAME, USER_ID, USERNAME_FULL, and TODAY, the session's date), and the module tree. The
 * first login of the run starts the idle lock, which asks this connector for the password.
 */
public class EvoUsersConnector implements Connector, PasswordChecker {

  private static final String[] SESSION_KEYS = {"USERNAME", "USER_ID", "USERNAME_FULL", "TODAY"};

  /** The idle detector can be started once per run only. */
  private static boolean idleLockStarted = false;

  private final TreeNode tree;

  public EvoUsersConnector(TreeNode tree) {
    this.tree = tree;
  }

  /** A wrong login or password is told to the user and gives false. */
  @Override
  public boolean connect(String user, String password) throws Exception {
    EvoUsrUserData data = UsersLogic.getLogic().doLogin(user, password == null ? "" : password);
    if (data == null) {
      JOptionPane.showMessageDialog(EvoApplication.findRootWindow(), "Palavra chave incorrecta", "", JOptionPane.WARNING_MESSAGE);
      return false;
    }
    Singleton.setInstance("USERNAME", data.getLogin());
    Singleton.setInstance("USER_ID", data.getId());
    Singleton.setInstance("USERNAME_FULL", data.getName());
    Singleton.setInstance("TODAY", new Date());
    startIdleLock(this);
    return true;
  }

  private static synchronized void startIdleLock(PasswordChecker checker) {
    if (!idleLockStarted) {
      idleLockStarted = true;
      UIIdleDetector.startIdleDetector(new AutenticateAction(checker));
    }
  }

  /**
   * The idle lock's check: the password of the logged-in user, as the login checks it. After a
   * logout no user is left to lock out, and any answer unlocks.
   */
  @Override
  public boolean checkPassword(String username, String password) {
    try {
      return username == null || UsersLogic.getLogic().canLogin(username, password == null ? "" : password);
    } catch (Exception e) {
      ErrorLogger.logException(e);
      return false;
    }
  }

  /** Closes every window of the session but the root one and forgets the user. */
  @Override
  public boolean disconnect() {
    Window root = EvoApplication.findRootWindow();
    for (Window w : Window.getWindows()) {
      if (w != root && w.isShowing()) {
        w.dispose();
      }
    }
    UsersLogic.getLogic().setCurrentUser((EvoUsrUserData) null);
    for (String key : SESSION_KEYS) {
      Singleton.setInstance(key, null);
    }
    return true;
  }

  @Override
  public TreeNode getTree() {
    return tree;
  }

  @Override
  public void executeAction(DefaultMutableTreeNode node) {
    if (node instanceof EvoModuleLeaf) {
      ((EvoModuleLeaf) node).open();
    }
  }

  @Override
  public void exit() {
    System.exit(0);
  }
}
