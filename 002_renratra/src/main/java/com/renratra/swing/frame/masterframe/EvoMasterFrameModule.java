/*
 * Runs the root module that owns the EvoMasterFrame and opens leaf modules inside it. A leaf whose
 * content is a Window is simply shown and brought forward. Any other non-null content is wrapped
 * in an EvoInnerFrame. That frame is recorded in opened until its close listener removes it, so
 * each leaf has at most one inner frame at a time.
 */
package com.renratra.swing.frame.masterframe;

import com.renratra.application.module.EvoAbstractAWTModule;
import com.renratra.application.module.EvoAbstractAWTRootModule;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.tracker.EvoModuleLeaf;

import java.awt.Container;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.TreeNode;

/**
 * Root module showing an EvoMasterFrame with the given module tree. Opened modules become inner
 * frames of it; a module whose main component is itself a window is shown as that window.
 */
public class EvoMasterFrameModule extends EvoAbstractAWTRootModule<EvoMasterFrame> {

  private final TreeNode modules;
  /**
   * Maps a leaf to its open inner frame. Window contents are never stored here, so they are shown
   * afresh on each open.
   */
  private final Map<EvoModuleLeaf, EvoInnerFrame> opened = new HashMap<EvoModuleLeaf, EvoInnerFrame>();
  private EvoMasterFrame frame = null;

  public EvoMasterFrameModule(String name, String description, String iconPath, TreeNode modules) {
    super(name, description, iconPath);
    this.modules = modules;
  }

  @Override
  public EvoMasterFrame getUIMainComponent() {
    // The frame is created lazily on first request and reused afterwards.
    if (frame == null) {
      frame = new EvoMasterFrame(getName(), modules);
      if (getIcon() != null && getIcon().getIcon() != null) {
        frame.setIcon(getIcon());
      }
    }
    return frame;
  }

  @Override
  public void openModule(final EvoModuleLeaf leaf) {
    EvoInnerFrame inner = opened.get(leaf);
    // A leaf that already has an inner frame is not opened twice; the existing frame is brought
    // forward instead.
    if (inner != null) {
      inner.toFront();
      return;
    }
    Container contents = leaf.getContent();
    if (contents instanceof Window) {
      contents.setVisible(true);
      ((Window) contents).toFront();
    } else if (contents != null) {
      try {
        // This getUIMainComponent() call also makes sure the frame field is set before
        // frame.addInnerFrame and the closed listener use it.
        inner = new EvoInnerFrame(getUIMainComponent(), leaf.getName(), contents, leaf.getMenu(),
            leaf.getIcon(EvoIcon.EvoIconSize.SMALL), new EvoInnerFrameClosedListener() {
              @Override
              public boolean canClose(EvoInnerFrame f) {
                EvoAbstractAWTModule<?> module = leaf.getModule();
                // A leaf without a module can always be closed.
                return module == null || module.canClose();
              }

              @Override
              public void closed(EvoInnerFrame f) {
                // Removing the leaf here lets the next open build a new inner frame.
                opened.remove(leaf);
                frame.removeInnerFrame(f);
              }
            });
        opened.put(leaf, inner);
        frame.addInnerFrame(inner, leaf.getName(), leaf.getDescription(), leaf.getIcon());
      } catch (Exception e) {
        ErrorLogger.logExceptionAndShow(e);
      }
    }
  }
}
