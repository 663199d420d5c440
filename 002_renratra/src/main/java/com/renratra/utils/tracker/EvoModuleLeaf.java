/*
 * A tree leaf that binds a name, description and icon to either a fixed content pane or an AWT
 * module, and exposes that content, the module's menu and an open action. Every constructor ends
 * in the five-argument EvoIcon constructor, which hands name, description and icon to the node
 * base class and stores the pane and module. Content lookup prefers the stored pane and falls back
 * to the module. Opening depends on which root module the application currently reports.
 */
package com.renratra.utils.tracker;

import com.renratra.application.EvoApplication;
import com.renratra.application.module.EvoAbstractAWTModule;
import com.renratra.application.module.EvoAbstractAWTRootModule;
import com.renratra.swing.frame.masterframe.EvoMasterFrameModule;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.images.ImageIconLoader;

import java.awt.Container;

import javax.swing.ImageIcon;

public class EvoModuleLeaf extends EvoModuleNode {

	private static final long serialVersionUID = 1L;

	private final EvoAbstractAWTModule<?> module;
	private final Container contentPane;

	public EvoModuleLeaf(EvoAbstractAWTModule<?> module) {
		this(
				module.getName(),
				module.getDescription(),
				null,
				module,
				module.getIcon());
	}

	public EvoModuleLeaf(String name) {
		this(name, null, null, null, (EvoIcon) null);
	}

	public EvoModuleLeaf(String name, String iconPath) {
		// The loaded ImageIcon goes through the ImageIcon constructor below, which wraps it in a
		// new EvoIcon.
		this(name, null, null, null, ImageIconLoader.loadImageIconSilent(iconPath));
	}

	public EvoModuleLeaf(String name, EvoIcon icon) {
		this(name, null, null, null, icon);
	}

	public EvoModuleLeaf(String name, ImageIcon icon) {
		this(name, null, null, null, icon);
	}

	public EvoModuleLeaf(String name, String description, Container contentPane) {
		this(name, description, contentPane, null, (EvoIcon) null);
	}

	public EvoModuleLeaf(String name, String description, Container contentPane, String iconPath) {
		this(name, description, contentPane, null, ImageIconLoader.loadImageIconSilent(iconPath));
	}

	public EvoModuleLeaf(String name, String description, Container contentPane, ImageIcon icon) {
		this(name, description, contentPane, null, icon);
	}

	public EvoModuleLeaf(
			String name,
			String description,
			Container contentPane,
			EvoAbstractAWTModule<?> module,
			ImageIcon icon) {
		this(name, description, contentPane, module, new EvoIcon(icon));
	}

	public EvoModuleLeaf(
			String name,
			String description,
			Container contentPane,
			EvoAbstractAWTModule<?> module,
			EvoIcon icon) {
		super(name, description, icon);
		this.contentPane = contentPane;
		this.module = module;
	}

	public EvoAbstractAWTModule<?> getModule() {
		return module;
	}

	public Container getContent() {
		// An explicit pane wins; with no pane the module supplies its contents; with neither the
		// result is null.
		return contentPane == null ? module == null ? null : module.getContents() : contentPane;
	}

	public Container getMenu() {
		return module == null ? null : module.getMenu();
	}

	/**
	 * Opens the embedded AWT trackable module.
	 */
	public void open() {
		// A leaf built only from a content pane has no module, so open does nothing for it.
		if (module != null) {
			EvoAbstractAWTRootModule<?> root = EvoApplication.getRootModule();
			// The chain picks one path: no root, or a root that is not a master frame, lets the
			// module open itself; a module that is itself a root module opens as a root; otherwise
			// the leaf is handed to the master frame root to open.
			if(root == null) {
				module.open();
			} else if (module instanceof EvoAbstractAWTRootModule) {
				((EvoAbstractAWTRootModule<?>)module).open();
			} else if (root instanceof EvoMasterFrameModule == false) {
				module.open();
			} else if (root != null) {
				root.openModule(this);
			}
		}

	}
}
