/*
 * Builds the Swing layout of the updater dialog and exposes each control through getters, leaving
 * all behaviour to the dialog that owns it. UpdaterPanel stacks an UpdaterProgressPanel above a
 * right-aligned row with the checkbox and button. The progress panel puts the from and to versions
 * in a two-by-two grid, the description in a scroll pane, and below it a wait row over the overall
 * TotalPanel. No listener is attached anywhere here, so enabling the button, moving the bars and
 * filling the text are all done by the caller.
 */
package com.renratra.module.updater.ui;

import com.renratra.utils.dataui.ControllableComponent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Content of the UpdaterDialog: the progress of the update being applied (or the final report),
 * the overall progress, the auto-continue option and the close button. The close button starts
 * disabled; the dialog enables it when the updates end.
 */
public class UpdaterPanel extends JPanel {

  private static final long serialVersionUID = 1L;

  private final UpdaterProgressPanel updaterProgressPanel = new UpdaterProgressPanel();
  /**
   * Starts ticked; this panel never reads it, and its owner does so through getCheckClose.
   */
  private final JCheckBox checkClose = new JCheckBox("Continuar automaticamente", true);
  private final JButton buttonClose = new JButton("Continuar");

  public UpdaterPanel() {
    super(new BorderLayout(5, 5));
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    // Nothing in this class enables it again, so the owner has to, or the button stays dead.
    buttonClose.setEnabled(false);
    // Right-aligned, 5 px between the controls, no vertical gap.
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
    buttons.add(checkClose);
    buttons.add(buttonClose);
    add(updaterProgressPanel, BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
  }

  public UpdaterProgressPanel getUpdaterProgressPanel() {
    return updaterProgressPanel;
  }

  public JCheckBox getCheckClose() {
    return checkClose;
  }

  public JButton getButtonClose() {
    return buttonClose;
  }

  /** Versions, description and wait indicator of the current update, then the overall bar. */
  public static class UpdaterProgressPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel labelFrom = new JLabel("Da versão:");
    private final JLabel labelFromVersion = new JLabel("?");
    private final JLabel labelTo = new JLabel("Para a versão:");
    private final JLabel labelToVersion = new JLabel("?");
    private final DescriptionArea textDescription = new DescriptionArea();
    private final JProgressBar progress = new JProgressBar();
    private final JLabel labelWait = new JLabel("...a aplicar actualização, aguarde");
    private final TotalPanel panelTotal = new TotalPanel();

    public UpdaterProgressPanel() {
      super(new BorderLayout(5, 5));
      setBorder(BorderFactory.createTitledBorder("Actualização em curso"));
      // Two rows of label and value, "from" above "to"; the value labels show "?" until the owner
      // sets them.
      JPanel versions = new JPanel(new GridLayout(2, 2, 5, 2));
      versions.add(labelFrom);
      versions.add(labelFromVersion);
      versions.add(labelTo);
      versions.add(labelToVersion);
      JScrollPane scroll = new JScrollPane(textDescription);
      // A fixed preferred size keeps the dialog from growing with the text; longer text scrolls
      // instead.
      scroll.setPreferredSize(new Dimension(450, 220));
      // Indeterminate, so this bar only shows that work is going on; measured progress belongs to
      // the total bar.
      progress.setIndeterminate(true);
      JPanel wait = new JPanel(new BorderLayout(5, 0));
      wait.add(progress, BorderLayout.CENTER);
      wait.add(labelWait, BorderLayout.EAST);
      // Two equal rows: the wait row above the total bar.
      JPanel bottom = new JPanel(new GridLayout(2, 1, 0, 5));
      bottom.add(wait);
      bottom.add(panelTotal);
      add(versions, BorderLayout.NORTH);
      add(scroll, BorderLayout.CENTER);
      add(bottom, BorderLayout.SOUTH);
    }

    public JLabel getLabelFrom() {
      return labelFrom;
    }

    public JLabel getLabelFromVersion() {
      return labelFromVersion;
    }

    public JLabel getLabelTo() {
      return labelTo;
    }

    public JLabel getLabelToVersion() {
      return labelToVersion;
    }

    public DescriptionArea getTextDescription() {
      return textDescription;
    }

    public JProgressBar getProgress() {
      return progress;
    }

    public JLabel getLabelWait() {
      return labelWait;
    }

    public TotalPanel getPanelTotal() {
      return panelTotal;
    }
  }

  /** Overall progress over all the updates. */
  public static class TotalPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JProgressBar progressTotal = new JProgressBar();

    public TotalPanel() {
      super(new BorderLayout());
      // Paints the percentage text on the bar; the owner sets its range and value.
      progressTotal.setStringPainted(true);
      add(progressTotal, BorderLayout.CENTER);
    }

    public JProgressBar getProgressTotal() {
      return progressTotal;
    }
  }

  /** Read-only, wrapped text of the description or report. */
  public static class DescriptionArea extends JTextArea implements ControllableComponent<String> {

    private static final long serialVersionUID = 1L;

    public DescriptionArea() {
      setEditable(false);
      setLineWrap(true);
      setWrapStyleWord(true);
    }

    public void fill(String text) {
      setText(text);
      // setText leaves the caret at the end, so moving it to 0 makes the scroll pane show the top
      // of a long text.
      setCaretPosition(0);
    }

    /**
     * The area is not editable, so this returns the text last filled.
     */
    public String save() {
      return getText();
    }

    public void clear() {
      setText("");
    }
  }
}
