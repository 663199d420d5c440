/*
 * Builds one licence window whose labels follow every state the periodic controller reports, and
 * whose buttons call the licence logic and then refresh those labels. innerStart must run first:
 * it creates the logic, the window and the two observers, and starts the controller and warning
 * threads only when they are not already running. Callbacks from the controller reach the labels
 * through the Swing event thread.
 */
package com.renratra.module.licensing.module;

import com.renratra.application.module.EvoAbstractAWTModule;
import com.renratra.module.licensing.logic.EvoPublicLicenseLogic;
import com.renratra.module.licensing.logic.LicenseState;
import com.renratra.module.licensing.threads.LicenseController;
import com.renratra.module.licensing.threads.WarningThread;
import com.renratra.module.licensing.ui.LicenseShowMessageDialog;
import com.renratra.project.ProjectTools;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.ui.DialogException;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * The licence module: a window with the licence state, serial and user, and the actions on the
 * licence. Starting it starts the periodic check (LicenseController) and its warnings
 * (WarningThread).
 */
public class RunLicenseModule extends EvoAbstractAWTModule<EvoFrame> implements Observer {

  public static final String TITLE = "Licença";
  private static RunLicenseModule instance;

  /**
   * Null until innerStart runs; show, the buttons and getLogic rely on it having run.
   */
  private EvoPublicLicenseLogic logic;
  private EvoFrame window;
  private final JLabel stateLabel = new JLabel();
  private final JLabel serialLabel = new JLabel();
  private final JLabel userLabel = new JLabel();

  private RunLicenseModule() {
    super(TITLE, "Estado e pedidos da licença do programa", "com/renratra/module/licensing/ui/icons/key_edit.png");
  }

  public static synchronized RunLicenseModule getInstance() {
    if (instance == null) {
      instance = new RunLicenseModule();
    }
    return instance;
  }

  public EvoPublicLicenseLogic getLogic() {
    return logic;
  }

  @Override
  public boolean innerStart(Map<String, Object> properties) {
    String subject = ProjectTools.getInstance().getProjectName();
    // Without a project name the licence subject falls back to a fixed name.
    logic = new EvoPublicLicenseLogic(subject == null ? "renratra" : subject);
    window = buildWindow();
    LicenseController controller = LicenseController.getInstance(logic);
    WarningThread warning = WarningThread.getIinstance();
    controller.addObserver(warning);
    controller.addObserver(this);
    // A later start must not launch a second controller thread; both threads are daemons, so the
    // JVM can exit while they run.
    if (!controller.isRunning()) {
      Thread t = new Thread(controller, "LicenseController");
      t.setDaemon(true);
      t.start();
    }
    // A Thread can be started only once, so the warning thread is started only while it is still
    // NEW.
    if (warning.getState() == Thread.State.NEW) {
      warning.setDaemon(true);
      warning.start();
    }
    return true;
  }

  /** Starts the module on first use, so opening its leaf shows the window. */
  @Override
  public EvoFrame getUIMainComponent() {
    // Opening the window before any start triggers start with no properties.
    if (!isStarted()) start(null);
    return window;
  }

  @Override
  public void update(Observable o, Object state) {
    // Observers may be notified off the event thread, so label updates are posted with
    // invokeLater; arguments of any other type are ignored.
    if (state instanceof LicenseState) SwingUtilities.invokeLater(() -> show((LicenseState) state));
  }

  private void show(LicenseState state) {
    stateLabel.setText(state.getObject().getMessage());
    serialLabel.setText(logic.getSerial() == null ? "-" : logic.getSerial());
    userLabel.setText(logic.getUserId() == null ? "-" : logic.getUserId());
  }

  private EvoFrame buildWindow() {
    EvoFrame frame = new EvoFrame(TITLE);
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    // Two columns wrap each caption beside its value; the second column grows.
    JPanel panel = new JPanel(new MigLayout("wrap 2, fill", "[][grow, fill]"));
    panel.add(new JLabel("Estado:"));
    panel.add(stateLabel, "w 420");
    panel.add(new JLabel("Número de série:"));
    panel.add(serialLabel);
    panel.add(new JLabel("Utilizador:"));
    panel.add(userLabel);
    JPanel buttons = new JPanel();
    buttons.add(button("Obter licença...", () -> logic.showConfigDialog()));
    buttons.add(button("Verificar", this::verify));
    buttons.add(button("Validar no servidor", () -> {
      logic.validateOnServer();
      JOptionPane.showMessageDialog(frame, "O servidor de licenças confirmou a licença.");
    }));
    buttons.add(button("Renovar", () -> {
      logic.renew();
      JOptionPane.showMessageDialog(frame, "Licença renovada.");
    }));
    buttons.add(button("Remover", () -> {
      logic.uninstall();
      JOptionPane.showMessageDialog(frame, "Licença removida.");
    }));
    buttons.add(button("Servidor ativo?", () -> JOptionPane.showMessageDialog(frame,
        logic.isServerAlive() ? "O servidor de licenças está ativo." : "O servidor de licenças não responde.")));
    panel.add(buttons, "span 2, growx");
    frame.setContentPane(panel);
    // The labels are filled before pack so the window is sized to the real text.
    show(logic.getLicenseState());
    frame.pack();
    frame.setLocationRelativeTo(null);
    return frame;
  }

  /** Checks the licence; while it is not valid the licence dialog offers to try again or close the application. */
  private void verify() {
    // Each retry checks the state again; closing the dialog without retrying returns with no info
    // dialog, and the loop ends only on VALID.
    LicenseState state = logic.getLicenseState();
    show(state);
    while (state != LicenseState.VALID) {
      LicenseShowMessageDialog.showLicenseErrorDialog(state.getObject().getMessage(), TITLE, "A licença não é válida");
      if (!LicenseShowMessageDialog.isRetry()) return;
      state = logic.getLicenseState();
      show(state);
    }
    LicenseShowMessageDialog.showLicenseInfoDialog(state.getObject().getMessage(), TITLE, "Licença válida");
  }

  private interface Action {
    void run() throws Exception;
  }

  private JButton button(String text, Action action) {
    JButton b = new JButton(text);
    // Any exception from an action goes to an error dialog, and the state is read again either
    // way, so a refusal the logic recorded from the server shows at once.
    b.addActionListener(e -> {
      try {
        action.run();
      } catch (Exception ex) {
        DialogException.showException(ex);
      }
      show(logic.getLicenseState());
    });
    return b;
  }
}
