/*
 * Builds and starts the courses program: it loads the settings, builds the module tree and the
 * list of update modules, chooses the root module, and hands all of them to EvoApplication. Up to
 * two preOpenRootModule listeners can return false. One registers CursosProviders, and in
 * master-frame mode a second logs in with the configured user. start returns the root only when
 * initializeApplication returns true and null otherwise, and main then ends the program with code
 * 1 once the error dialog is closed.
 */
package com.renratra.module.cursos;

import com.renratra.application.EvoApplication;
import com.renratra.application.EvoApplicationAdapter;
import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.application.module.EvoAbstractAWTRootModule;
import com.renratra.application.module.LoginWindowRootModule;
import com.renratra.module.cursos.generic.CursosProviders;
import com.renratra.module.licensing.module.RunLicenseModule;
import com.renratra.module.pedidos.updates.EvoPedidosModule;
import com.renratra.module.updater.UpdaterListProvider;
import com.renratra.module.utilizadores.EvoUsersConnector;
import com.renratra.module.utilizadores.EvoUsersModule;
import com.renratra.project.ProjectTools;
import com.renratra.properties.EvoAbstractPropertiesLoader;
import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.properties.EvoPropertyKey;
import com.renratra.module.updater.UpdaterLogic;
import com.renratra.sql.postgresql.backups.EvoBackupModule;
import com.renratra.sql.postgresql.updates.EvoPostgreSQLFunctionsModule;
import com.renratra.sql.sqlserver.EvoSQLServerFunctionsModule;
import com.renratra.swing.frame.masterframe.EvoMasterFrameModule;
import com.renratra.swing.initializer.EvoSoberPlafInitializer;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.error.ui.ErrorDialog;
import com.renratra.utils.tracker.EvoModuleLeaf;
import com.renratra.utils.tracker.EvoModuleNode;
import com.renratra.utils.ui.window.LoginWindow;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The program's start: settings, module tree, updates, root module (the login window, or the
 * master frame when app.root.module.is.masterframe is on), then EvoApplication.
 */
public class EvoCursosApplication {

  /**
   * Class-path icon used when the settings give no app icon path.
   */
  private static final String LOGO = "images/24/renratra_logo.png";

  public static void main(String[] args) throws Exception {
    if (start() == null) {
      // The start stopped on an error, which is on screen: the program ends when it is closed.
      ErrorDialog.getDialog().addWindowListener(new WindowAdapter() {
        @Override
        public void windowClosed(WindowEvent e) {
          System.exit(1);
        }
      });
    }
  }

  /** Returns the root module, or null when an initializer stopped the start. */
  public static EvoAbstractAWTRootModule<?> start() throws Exception {
    ErrorLogger.initializeLogger(null);
    // Set before the loader instance is fetched and loaded, so the flag is in place when the
    // settings file is read.
    EvoAbstractPropertiesLoader.forceEncryptedPropertiesFile = false;
    final EvoDefaultPropertiesLoader props = EvoDefaultPropertiesLoader.getInstance();
    ProjectTools.getInstance().setPropertiesLoader(props);
    props.load();
    // Read after load; this name labels the module tree, the login window title and the master
    // frame.
    String name = ProjectTools.getInstance().getProjectName();

    // Three modules; the same tree goes to the users connector and, in master-frame mode, to the
    // master frame.
    EvoModuleNode tree = new EvoModuleNode(name);
    tree.add(new EvoModuleLeaf(EvoCursosModule.getInstance()));
    tree.add(new EvoModuleLeaf(EvoUsersModule.getInstance()));
    tree.add(new EvoModuleLeaf(RunLicenseModule.getInstance()));

    UpdaterListProvider updates = new UpdaterListProvider() {
      @Override
      protected void setupUpdates() {
        // UpdaterLogic picks the SQL Server or the PostgreSQL functions module, added before the
        // backup, users, pedidos and courses modules.
        addUpdates(UpdaterLogic.getInstance().isSQLServer() ? EvoSQLServerFunctionsModule.getInstance()
            : EvoPostgreSQLFunctionsModule.getInstance());
        addUpdates(EvoBackupModule.getInstance());
        addUpdates(EvoUsersModule.getInstance());
        addUpdates(EvoPedidosModule.getInstance());
        addUpdates(EvoCursosModule.getInstance());
      }
    };

    // Built in both modes: the login window logs in through it, and the master-frame listener
    // calls connect and exit on it.
    final EvoUsersConnector connector = new EvoUsersConnector(tree);
    EvoAbstractAWTRootModule<?> root;
    // Defaults to false, so the login window is the root unless the setting turns the master frame
    // on.
    boolean masterFrame = props.findProperty(EvoPropertyKey.APP.ROOT_MODULE_MASTER_FRAME, false);
    if (masterFrame) {
      root = new EvoMasterFrameModule(name, null, props.findProperty(EvoPropertyKey.APP.ICON_PATH, LOGO), tree);
    } else {
      // The configured default user name is passed twice to the login window, next to the default
      // password.
      String user = props.findProperty(EvoPropertyKey.APP.DEFAULT_USERNAME);
      LoginWindow window = new LoginWindow(connector, props.findProperty(EvoPropertyKey.APP.ICON_PATH, LOGO),
          new String[] {name}, new String[] {"Versão " + ProjectTools.getInstance().getVersion()}, user, user,
          props.findProperty(EvoPropertyKey.APP.DEFAULT_PASSWORD), null, true);
      window.setTitle(name);
      window.setRootVisible(false);
      root = new LoginWindowRootModule(window);
    }

    // The application gets the update list, the settings, the root module, a look-and-feel
    // initializer and a database initializer.
    EvoApplication app = new EvoApplication(updates, props, root, new EvoSoberPlafInitializer(), new DefaultDatabaseInitializer());
    // The courses providers read the database, which is set up and updated before the root opens.
    app.registerListener(new EvoApplicationAdapter() {
      @Override
      public boolean preOpenRootModule() {
        try {
          CursosProviders.register();
          return true;
        } catch (Exception e) {
          // The error is logged and shown, and false is returned in place of true.
          ErrorLogger.logExceptionAndShow(e);
          return false;
        }
      }
    });
    if (masterFrame) {
      // The master frame has no login fields: it opens with the user of the settings.
      app.registerListener(new EvoApplicationAdapter() {
        @Override
        public boolean preOpenRootModule() {
          try {
            // Empty strings stand in for a missing user or password, so connect is still called.
            if (connector.connect(props.findProperty(EvoPropertyKey.APP.DEFAULT_USERNAME, ""),
                props.findProperty(EvoPropertyKey.APP.DEFAULT_PASSWORD, ""))) {
              return true;
            }
          } catch (Exception e) {
            ErrorLogger.logExceptionAndShow(e);
          }
          // Reached after a failed connect or an exception; the connector is exited before false
          // is returned.
          connector.exit();
          return false;
        }
      });
    }
    // A false result from initializeApplication gives null, which main checks.
    return app.initializeApplication() ? root : null;
  }
}
