package com.renratra.swing.frame;

import com.renratra.application.EvoApplication;
import com.renratra.ui.component.window.EvoWindowInterface;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.error.ErrorLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The application's frame: the window icon comes from EvoApplication, and it gives its panels
 * message boxes and background execution. EvoDialog is its dialog twin.
 */
public class EvoFrame extends JFrame implements EvoWindowInterface {

  private static final long serialVersionUID = 1L;

  private EvoIcon icon = null;
  private int running = 0;

  public EvoFrame() {
    this("");
  }

  public EvoFrame(String title) {
    super(title);
    EvoIcon appIcon = EvoApplication.getApplicationIcon();
    if (appIcon != null) {
      setIcon(appIcon);
    }
  }

  /**
   * A frame (not yet packed or shown) holding contents in its content pane.
   */
  public static EvoFrame createFrame(String title, Container contents) {
    EvoFrame frame = new EvoFrame(title);
    frame.getContentPane().setLayout(new BorderLayout());
    frame.getContentPane().add(contents, BorderLayout.CENTER);
    return frame;
  }

  /**
   * The component itself or its nearest EvoFrame ancestor (dialogs lead to their owner), or null.
   */
  public static EvoFrame findParentEvoFrame(Component from) {
    return from == null ? null : from instanceof EvoFrame ? (EvoFrame) from : findParentEvoFrame(from.getParent());
  }

  @Override
  public void setIcon(EvoIcon icon) {
    this.icon = icon;
    super.setIconImage(icon == null || icon.getIcon() == null ? null : icon.getIcon().getImage());
  }

  @Override
  public EvoIcon getIcon() {
    return icon;
  }

  @Override
  public void setIconImage(Image image) {
    setIcon(new EvoIcon(image == null ? null : new ImageIcon(image)));
  }

  /**
   * Centres the frame on the screen once pending events are done; call it after pack().
   */
  public void centerLater() {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        setLocationRelativeTo(null);
      }
    });
  }

  public void packAndCenterLater() {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        pack();
        setLocationRelativeTo(null);
      }
    });
  }

  /**
   * An information box over this frame with its icon; it waits until the user closes it.
   */
  public void say(final String title, final String message) {
    onEventThread(new Runnable() {
      @Override
      public void run() {
        JOptionPane.showMessageDialog(EvoFrame.this, message, title, JOptionPane.INFORMATION_MESSAGE,
            icon == null ? null : icon.getIcon(EvoIcon.EvoIconSize.MEDIUM));
      }
    });
  }

  @Override
  public void runAsynchronously(Runnable toRun) {
    runAsynchronously(null, toRun, null);
  }

  /**
   * Runs toRun on a new thread. Until it ends the frame shows the wait cursor and progress (if
   * given) is shown, a progress bar running indeterminately with message as its text. An exception
   * is logged and shown.
   */
  public void runAsynchronously(final String message, final Runnable toRun, final JComponent progress) {
    onEventThread(new Runnable() {
      @Override
      public void run() {
        setBusy(true, message, progress);
      }
    });
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          toRun.run();
        } catch (Throwable t) {
          ErrorLogger.logExceptionAndShow(t);
        } finally {
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              setBusy(false, null, progress);
            }
          });
        }
      }
    }, "EvoFrame: " + getTitle());
    thread.start();
  }

  private void setBusy(boolean busy, String message, JComponent progress) {
    // Tasks may overlap; the default cursor returns when the last one ends.
    running += busy ? 1 : -1;
    setCursor(Cursor.getPredefinedCursor(running > 0 ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
    if (progress instanceof JProgressBar) {
      ((JProgressBar) progress).setIndeterminate(busy);
      ((JProgressBar) progress).setStringPainted(busy && message != null);
      ((JProgressBar) progress).setString(busy ? message : null);
    }
    if (progress != null) {
      progress.setVisible(busy);
    }
  }

  private static void onEventThread(Runnable r) {
    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
    } else {
      try {
        SwingUtilities.invokeAndWait(r);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
  }
}
