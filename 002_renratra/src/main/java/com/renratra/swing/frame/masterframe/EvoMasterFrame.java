/*
 * Runs a desktop-style main window. The modules tree opens leaves on double-click. Inner frames
 * sit on a desktop panel that has no layout manager, so each frame is placed with setLocation.
 * Each inner frame is paired with a taskbar button in an insertion-ordered map. The selected field
 * records which frame is in front. touch, minimize and removeInnerFrame keep that field and the
 * buttons' pressed state in step with each other.
 */
package com.renratra.swing.frame.masterframe;

import com.renratra.swing.frame.EvoFrame;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.tracker.EvoModuleLeaf;
import com.renratra.utils.tracker.EvoModuleNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Desktop frame: the module tree on the left (double-click opens a module), a desktop holding the
 * inner frames, a taskbar with one button per inner frame and a status bar.
 */
public class EvoMasterFrame extends EvoFrame {

  private static final long serialVersionUID = 1L;

  private final JPanel desktop = new JPanel(null);
  private final JPanel taskbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
  private final EvoStatusBar statusBar = new EvoStatusBar();
  /**
   * Holds the frames in the order they were added, and so also the taskbar order; a frame is in
   * this map only while it is on the desktop.
   */
  private final Map<EvoInnerFrame, EvoFrameControlButton> buttons = new LinkedHashMap<EvoInnerFrame, EvoFrameControlButton>();
  /**
   * The frame last brought to the front by touch, or null after that frame is minimized or
   * removed.
   */
  private EvoInnerFrame selected = null;

  public EvoMasterFrame(String title, TreeNode modules) {
    super(title);
    final JTree tree = new JTree(modules);
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.setCellRenderer(new DefaultTreeCellRenderer() {
      private static final long serialVersionUID = 1L;

      @Override
      public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean exp, boolean leaf, int row, boolean focus) {
        super.getTreeCellRendererComponent(t, value, sel, exp, leaf, row, focus);
        // The standard folder or leaf icon is replaced only when the node supplies a small icon;
        // every other node keeps the default look.
        if (value instanceof EvoModuleNode && ((EvoModuleNode) value).getIcon(EvoIcon.EvoIconSize.SMALL) != null) {
          setIcon(((EvoModuleNode) value).getIcon(EvoIcon.EvoIconSize.SMALL));
        }
        return this;
      }
    });
    tree.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        // getPathForLocation returns null for a click outside any row, and a double-click on a
        // branch node only expands or collapses it.
        if (e.getClickCount() == 2 && path != null && path.getLastPathComponent() instanceof EvoModuleLeaf) {
          ((EvoModuleLeaf) path.getLastPathComponent()).open();
        }
      }
    });
    desktop.setBackground(Color.GRAY);
    JPanel south = new JPanel(new BorderLayout());
    south.add(taskbar, BorderLayout.CENTER);
    south.add(statusBar, BorderLayout.SOUTH);
    JScrollPane treeScroll = new JScrollPane(tree);
    // In BorderLayout WEST only the preferred width (200) counts; the height stretches to fill the
    // frame, so the 0 is never used.
    treeScroll.setPreferredSize(new Dimension(200, 0));
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(treeScroll, BorderLayout.WEST);
    getContentPane().add(desktop, BorderLayout.CENTER);
    getContentPane().add(south, BorderLayout.SOUTH);
    setSize(1024, 700);
    setLocationRelativeTo(null);
    // Closing asks every inner frame to close; the program ends only when all of them did.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        // The loop works on a copy because closing a frame can reach removeInnerFrame, which
        // removes from buttons; iterating the map directly would then fail.
        for (EvoInnerFrame f : new ArrayList<EvoInnerFrame>(buttons.keySet())) {
          f.close();
        }
        // The map is checked again after the loop. Any frame that refused to close, or was not
        // removed while closing, stays in the map, and the application keeps running.
        if (buttons.isEmpty()) {
          dispose();
          System.exit(0);
        }
      }
    });
  }

  /**
   * Places a new inner frame on the desktop, with its taskbar button, and selects it.
   */
  public void addInnerFrame(final EvoInnerFrame frame, String name, String description, EvoIcon icon) {
    final EvoFrameControlButton button = new EvoFrameControlButton(frame, name, description, icon);
    button.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // A click on the button of the frame that is in front and visible minimizes it. A click in
        // any other case brings that frame forward.
        if (amSelected(frame) && frame.isVisible()) {
          minimize(frame);
        } else {
          frame.toFront();
        }
      }
    });
    button.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseEntered(MouseEvent e) {
        button.highlight(true);
      }

      @Override
      public void mouseExited(MouseEvent e) {
        button.highlight(false);
      }

      @Override
      public void mouseReleased(MouseEvent e) {
        // The popup opens on release rather than press, and only for the right mouse button.
        if (SwingUtilities.isRightMouseButton(e)) {
          button.showPopup();
        }
      }
    });
    buttons.put(frame, button);
    taskbar.add(button);
    // New frames cascade 25 pixels apart and wrap every ten frames. The 1st frame goes to (0,0),
    // the 4th to (75,75), and the 11th back to (0,0).
    int offset = 25 * ((buttons.size() - 1) % 10);
    desktop.add(frame);
    frame.setLocation(offset, offset);
    taskbar.revalidate();
    statusBar.say(name);
    frame.toFront();
  }

  public void removeInnerFrame(EvoInnerFrame frame) {
    EvoFrameControlButton button = buttons.remove(frame);
    if (button != null) {
      taskbar.remove(button);
    }
    desktop.remove(frame);
    if (selected == frame) {
      selected = null;
    }
    taskbar.revalidate();
    taskbar.repaint();
    refresh();
  }

  public Dimension getDesktopSize() {
    return desktop.getSize();
  }

  /**
   * Moves an inner frame, keeping at least part of it (and its title bar) on the desktop.
   */
  public void moveInnerFrame(EvoInnerFrame frame, int x, int y) {
    Dimension size = getDesktopSize();
    // x is clamped so at least 50 pixels of the frame stay inside the desktop. With a desktop 800
    // wide and a frame 300 wide, x ranges from -250 to 750, so -400 becomes -250.
    x = Math.max(50 - frame.getWidth(), Math.min(x, size.width - 50));
    // y never goes above 0, so the title bar can't leave the top edge. It stays at least 40 pixels
    // above the bottom edge.
    y = Math.max(0, Math.min(y, size.height - 40));
    frame.setLocation(x, y);
    refresh();
  }

  /**
   * Selects an inner frame: shown, in front of the others, with its taskbar button pressed.
   */
  public void touch(EvoInnerFrame frame) {
    selected = frame;
    if (!frame.isVisible()) {
      frame.setVisible(true);
    }
    // Z-order 0 is painted last and gets mouse events first, so on the null-layout desktop it puts
    // the frame in front of its siblings.
    desktop.setComponentZOrder(frame, 0);
    // Every button is set here, so exactly one button shows as pressed: the one for the touched
    // frame.
    for (Map.Entry<EvoInnerFrame, EvoFrameControlButton> entry : buttons.entrySet()) {
      entry.getValue().setSelected(entry.getKey() == frame);
    }
    refresh();
  }

  /**
   * Hides an inner frame; its taskbar button stays and brings it back.
   */
  public void minimize(EvoInnerFrame frame) {
    frame.setVisible(false);
    if (selected == frame) {
      selected = null;
    }
    EvoFrameControlButton button = buttons.get(frame);
    if (button != null) {
      button.setSelected(false);
    }
    refresh();
  }

  public boolean amSelected(EvoInnerFrame frame) {
    return selected == frame;
  }

  public void refresh() {
    desktop.revalidate();
    desktop.repaint();
  }

  public EvoFrameControlButton getInnerFrameControlButton(EvoInnerFrame frame) {
    return buttons.get(frame);
  }

  public EvoStatusBar getStatusBar() {
    return statusBar;
  }
}
