/*
 * Tests the users module through its logic, providers and panels on a database whose name carries
 * the current time. createDatabase initializes the default database, runs EvoUsersModule's
 * installation updates and sets the password rules: 8 to 16 characters, with at least one letter
 * and one number. newUser, newRole and permission create rows through the module's own beans and
 * checks. messages runs a call while a watcher thread closes each message box it shows and
 * collects their texts. All tests share the database and the singleton logic, so each one makes
 * its own users and roles under distinct names and works in any order.
 */
package com.renratra.module.utilizadores;

import static com.renratra.testutil.TestDatabase.create;
import static com.renratra.testutil.TestDatabase.drop;
import static com.renratra.testutil.TestDatabase.sql;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.entity.evo.EvoDataProvider;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.module.updater.Updater;
import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.permissions.logic.PermissionManagementPanelLogic;
import com.renratra.module.utilizadores.permissions.logic.PermissionsLogic;
import com.renratra.module.utilizadores.permissions.provider.PermissionsDataProvider;
import com.renratra.module.utilizadores.roles.logic.RolesManagementPanelLogic;
import com.renratra.module.utilizadores.roles.provider.RolesDataProvider;
import com.renratra.module.utilizadores.roles.ui.RolesManagementPanel;
import com.renratra.module.utilizadores.users.beans.EvoUserBean;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.module.utilizadores.users.provider.UsersDataProvider;
import com.renratra.testutil.SwingFinder;
import com.renratra.ui.idle.UIIdleDetector;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Insert;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The users module's jobs through its logic and providers, on a throwaway database whose schema
 * the module's own install updates create. Needs a display and PostgreSQL on 127.0.0.1:5432.
 */
public class UsersModuleTest {

  /**
   * The time suffix gives each run a database name of its own, so create is enough and no earlier
   * copy needs dropping.
   */
  private static final String DB = "renratra_test_users_" + System.currentTimeMillis();
  /**
   * One UsersLogic for all tests, so the password rules set in createDatabase apply to every test.
   */
  private static final UsersLogic USERS = UsersLogic.getLogic();

  @BeforeClass
  public static void createDatabase() throws Exception {
    create(DB);
    new DefaultDatabaseInitializer("127.0.0.1", "5432", DB, "postgres", "").doInit();
    Updater.getInstance().executeUpdates(EvoUsersModule.getInstance().getInstalationUpdates());
    USERS.setMinimumPasswordSize(8);
    USERS.setMaximumPasswordSize(16);
    USERS.setEnforceLettersOnPassword(true);
    USERS.setEnforceNumbersOnPassword(true);
  }

  @AfterClass
  public static void dropDatabase() throws Exception {
    ((EvoDataProvider) Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER")).close();
    ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).close();
    drop(DB);
  }

  /**
   * With no roles given, the varargs array is empty and the user is saved with no role.
   */
  private static EvoUsrUserData newUser(String login, String password, Integer... roles) throws Exception {
    EvoUserBean bean = new EvoUserBean(new EvoUsrUserData());
    bean.getUser().setLogin(login);
    bean.getUser().setPassword(password);
    bean.getUser().setName(login);
    bean.getUser().setActive(true);
    bean.getUser().setUser_level(2);
    // The roles are set on the bean before save, so they are stored in the same save as the user.
    bean.setRoles(roles);
    bean.save();
    return bean.getUser();
  }

  private static EvoUsrRoleData newRole(String name) throws Exception {
    EvoUsrRoleData role = new EvoUsrRoleData();
    role.setName(name);
    role.save();
    return role;
  }

  /** Id of the permission, which the check itself registers on first use. */
  private static Integer permission(String clazz, String key) throws Exception {
    // Calling hasPermission first registers the key if it is new, so getPermission finds it;
    // calling again for the same key returns the same id.
    PermissionsLogic.getLogic().hasPermission(clazz, key);
    return PermissionsLogic.getLogic().getPermission(clazz, key).getId();
  }

  /** Runs the call while a watcher closes each message box it shows; returns their messages. */
  private static List<String> messages(Callable<?> call) throws Exception {
    // The watcher polls every 50 ms. Each showing window it has not handled yet, if it contains a
    // JOptionPane, has its message recorded and is disposed on the event thread; the closed set
    // stops a window from being counted twice before that dispose runs.
    List<String> seen = new ArrayList<String>();
    Set<Window> closed = new HashSet<Window>();
    // A one-element array, because a lambda can only capture effectively final locals but can
    // still change an array's contents.
    boolean[] running = {true};
    Thread watcher = new Thread(() -> {
      while (running[0]) {
        for (Window w : Window.getWindows()) {
          JOptionPane pane = w.isShowing() && !closed.contains(w) ? SwingFinder.find(w, JOptionPane.class, p -> true) : null;
          if (pane != null) {
            closed.add(w);
            seen.add(String.valueOf(pane.getMessage()));
            SwingUtilities.invokeLater(w::dispose);
          }
        }
        try {
          Thread.sleep(50);
        } catch (InterruptedException e) {
          return;
        }
      }
    });
    watcher.start();
    try {
      call.call();
    } finally {
      running[0] = false;
      // join waits for the watcher's current pass to end, so no message is added after seen is
      // returned.
      watcher.join();
    }
    return seen;
  }

  @Test
  public void changePasswordRefusesAWrongOldPasswordAndChangesWithTheRightOne() throws Exception {
    newUser("ana", "inicial1");
    // changePassword takes no login, so the user it changes is the one logged in here.
    USERS.doLogin("ana", "inicial1");
    assertEquals(Arrays.asList("Palavra passe actual errada!"), messages(() -> USERS.changePassword(null, "errada1", "novaPass9", "novaPass9")));
    assertEquals(Arrays.asList("Palavra passe nova não coincide!"), messages(() -> USERS.changePassword(null, "inicial1", "novaPass9", "novaPass8")));
    // "novaPass" has 8 characters with letters but no digit, so the number rule refuses it and the
    // old password still works afterwards.
    assertEquals(Arrays.asList("A palavra passe tem de ter números."), messages(() -> USERS.changePassword(null, "inicial1", "novaPass", "novaPass")));
    assertTrue(USERS.canLogin("ana", "inicial1"));
    assertEquals(Arrays.asList("Palavra passe alterada."), messages(() -> USERS.changePassword(null, "inicial1", "novaPass9", "novaPass9")));
    assertTrue(USERS.canLogin("ana", "novaPass9"));
    assertFalse(USERS.canLogin("ana", "inicial1"));
  }

  @Test
  public void aRoleWithoutANameIsRefusedAndItsTransactionGivesBackItsConnection() throws Exception {
    newRole("Antes");
    // Counts the server connections open on this database; the same count after the refused insert
    // shows its transaction handed its connection back.
    String connections = "SELECT count(*) FROM pg_stat_activity WHERE datname = '" + DB + "'";
    String before = sql(DB, connections);
    try {
      newRole(null);
      fail("a role without a name");
    } catch (EvoDataException refused) {
      // the insert fails in the database
    }
    // A save after the failure shows that saving still works.
    newRole("Depois");
    assertEquals(before, sql(DB, connections));
  }

  @Test
  public void passwordRulesRefuseShortLongLetterlessAndDigitlessPasswords() throws Exception {
    Integer id = newUser("regras", "regras12").getId();
    // Each pair is a password and the text its refusal must contain: "abc1" has 4 characters,
    // under 8; "abcdefghijklmnop1" has 17, over 16; "12345678" has no letter; "abcdefgh" has no
    // digit.
    String[][] refused = {{"abc1", "no mínimo 8"}, {"abcdefghijklmnop1", "no máximo 16"}, {"12345678", "letras"}, {"abcdefgh", "números"}};
    for (String[] r : refused) {
      try {
        USERS.securityRulesCheckPassword(id, r[0]);
        fail(r[0]);
      } catch (Exception e) {
        assertTrue(e.getMessage(), e.getMessage().contains(r[1]));
      }
    }
    // Accented letters count as letters.
    USERS.securityRulesCheckPassword(id, "çã123456");
  }

  @Test
  public void usersAreListedCreatedEditedDeactivatedAndGivenRoles() throws Exception {
    EvoUsrRoleData formadores = newRole("Formadores");
    EvoUsrRoleData secretaria = newRole("Secretaria");
    EvoUsrUserData bruno = newUser("bruno", "bruno123", formadores.getId());
    UsersDataProvider users = UsersDataProvider.getProvider();
    assertTrue(users.getUsers().stream().anyMatch(u -> "bruno".equals(u.getLogin())));
    assertFalse("root is never listed", users.getUsers().stream().anyMatch(u -> "root".equals(u.getLogin())));
    assertTrue(USERS.canLogin("bruno", "bruno123"));

    // The user is loaded by id here and by login further down, so both lookups are covered.
    EvoUserBean edit = new EvoUserBean(users.load(bruno.getId()));
    edit.getUser().setName("Bruno Silva");
    edit.getUser().setActive(false);
    // setRoles replaces the user's roles: afterwards the user has only the second role, not the
    // first.
    edit.setRoles(new Integer[] {secretaria.getId()});
    edit.save();
    assertEquals("Bruno Silva", users.load("bruno").getName());
    assertArrayEquals(new Integer[] {secretaria.getId()}, RolesDataProvider.getProvider().getRolesIDsForUser(bruno.getId()));
    // The password is right, so the login is refused only because the user is inactive.
    assertFalse("an inactive user cannot log in", USERS.canLogin("bruno", "bruno123"));
  }

  @Test
  public void rolesAreCreatedAndEditedWithTheirPermissions() throws Exception {
    Integer ver = permission("Cursos", "ver");
    Integer editar = permission("Cursos", "editar");
    RolesManagementPanelLogic logic = RolesManagementPanelLogic.getInstance();
    RolesManagementPanel panel = logic.getPanel();
    // The panel's first text field is taken as the role's name field.
    JTextField name = SwingFinder.find(panel, JTextField.class, t -> true);

    // clear starts a new role, so the save below inserts it and getCurrentRole then carries the
    // new id.
    logic.clear();
    name.setText("Direcção");
    panel.getPermissionRelation().fill(new Integer[] {ver, editar});
    assertTrue(logic.save());
    Integer id = panel.getCurrentRole().getId();
    // Compared as sets, because the order of the ids is not part of what is checked.
    assertEquals(new HashSet<Integer>(Arrays.asList(ver, editar)), new HashSet<Integer>(Arrays.asList(logic.getPermissionsIdByRoleID(id))));

    panel.fill(id);
    assertEquals(new HashSet<Integer>(Arrays.asList(ver, editar)), new HashSet<Integer>(Arrays.asList(panel.getPermissionRelation().getSelected())));
    name.setText("Direcção Pedagógica");
    panel.getPermissionRelation().fill(new Integer[] {ver});
    assertTrue(logic.save());
    assertEquals("Direcção Pedagógica", logic.getRoleById(id).getName());
    assertArrayEquals(new Integer[] {ver}, logic.getPermissionsIdByRoleID(id));

    // The list selects another role; Editar, a change, then Cancelar (reload) shows it as stored.
    EvoUsrRoleData leitura = newRole("Leitura");
    PermissionsDataProvider.getProvider().setPermissionsToRole(leitura.getId(), new Integer[] {editar});
    panel.fill(leitura.getId());
    name.setText("Leitura alterada");
    panel.getPermissionRelation().fill(new Integer[] {ver, editar});
    // reload brings back the stored name and permissions, "Leitura" with only editar, and discards
    // the unsaved edits.
    logic.reload();
    assertEquals("Leitura", name.getText());
    assertArrayEquals(new Integer[] {editar}, panel.getPermissionRelation().getSelected());
    // Novo (clear): nothing of the role shown is kept.
    logic.clear();
    // After clear, no permission stays selected.
    assertArrayEquals(new Integer[0], panel.getPermissionRelation().getSelected());
  }

  @Test
  public void cancelShowsTheSelectedPermissionAsStored() throws Exception {
    Integer ver = permission("Cursos", "ver");
    Integer editar = permission("Cursos", "editar");
    PermissionManagementPanelLogic permissions = PermissionManagementPanelLogic.getInstance();
    JTextField description = SwingFinder.find(permissions.getPanel(), JTextField.class, t -> true);
    permissions.getPanel().fill(editar);
    description.setText("Editar formandos");
    assertTrue(permissions.save());
    permissions.getPanel().fill(ver);
    String stored = description.getText();
    description.setText("alterada");
    // reload restores the stored description of the permission now shown, ver, and does not go
    // back to editar, the one saved earlier.
    permissions.reload();
    assertEquals(stored, description.getText());
    assertEquals(ver, permissions.getPanel().getCurrentPermission().getId());
  }

  @Test
  public void theFirstLoginStartsTheIdleLockWhichChecksTheUsersPassword() throws Exception {
    newUser("eva", "eva12345");
    EvoUsersConnector connector = new EvoUsersConnector(null);
    assertTrue(connector.connect("eva", "eva12345"));
    // A second connect with the same credentials also succeeds.
    assertTrue("a second login starts nothing", connector.connect("eva", "eva12345"));
    try {
      // startIdleDetector throws here because the first connect already started the detector; the
      // exception is the proof that it did.
      UIIdleDetector.startIdleDetector(e -> { });
      fail("the login did not start the idle detector");
    } catch (RuntimeException started) {
      assertEquals("Can start only once!!!!!", started.getMessage());
    }
    assertTrue(connector.checkPassword("eva", "eva12345"));
    assertFalse(connector.checkPassword("eva", "errada"));
  }

  @Test
  public void permissionCheckAnswersByTheUsersRoles() throws Exception {
    PermissionsLogic permissions = PermissionsLogic.getLogic();
    Integer imprimir = permission("Relatorios", "imprimir");
    EvoUsrRoleData gestores = newRole("Gestores");
    PermissionsDataProvider.getProvider().setPermissionsToRole(gestores.getId(), new Integer[] {imprimir});
    EvoUsrUserData carla = newUser("carla", "carla123", gestores.getId());

    // A user with no role, made current, has no permission at all.
    USERS.setCurrentUser(newUser("duarte", "duarte12"));
    assertFalse("no role, no permission", permissions.hasPermission("Relatorios", "imprimir"));
    USERS.setCurrentUser(carla);
    assertTrue(permissions.hasPermission("Relatorios", "imprimir"));
    // "apagar" belongs to no role, so even a user who has roles is refused it.
    assertFalse(permissions.hasPermission("Relatorios", "apagar"));

    // A second role of hers that removes the permission: the roles disagree, so it is refused.
    EvoUsrRoleData bloqueio = newRole("Bloqueio");
    ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).getSharedExecuter(this).executeQuery(new Insert("evo_usr_roles_permissions",
        new Assignment[] {new Assignment("role_id", bloqueio.getId()), new Assignment("permission_id", imprimir), new Assignment("remove", true)}));
    RolesDataProvider.getProvider().addUserRoles(carla.getId(), new Integer[] {bloqueio.getId()});
    // One of the user's roles grants the permission and another removes it, so the check refuses
    // it.
    assertFalse(permissions.hasPermission("Relatorios", "imprimir"));
  }
}
