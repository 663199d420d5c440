package com.renratra.swing.initializer;

import com.renratra.application.EvoAbstractAppInitializer;

import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;

/**
 * Sets the application's look and feel: Nimbus when available, otherwise the system one. A
 * failure does not stop the application.
 */
public class EvoSoberPlafInitializer extends EvoAbstractAppInitializer {

  public EvoSoberPlafInitializer() {
    super("Aspecto gráfico", false, false, false);
  }

  @Override
  public boolean doInit() throws Exception {
    String plaf = UIManager.getSystemLookAndFeelClassName();
    for (LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
      if ("Nimbus".equals(info.getName())) {
        plaf = info.getClassName();
      }
    }
    UIManager.setLookAndFeel(plaf);
    return true;
  }
}
