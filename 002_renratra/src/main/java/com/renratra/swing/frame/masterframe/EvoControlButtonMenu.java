/*
 * Builds the popup menu for a frame control button, with items that minimize or close the
 * EvoInnerFrame it was given. The constructor either keeps a JPopupMenu the caller supplies or
 * creates one with a minimize item and a close item, whose listeners call back into the inner
 * frame. Before each display, show refreshes the minimize item from the frame's visibility, and
 * getSize lets the caller place the popup relative to its height.
 */
package com.renratra.swing.frame.masterframe;

import com.renratra.utils.images.ImageIconLoader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Menu de Controle do Frame
 * 
 */
public class EvoControlButtonMenu {

	// ===========================================================================
	// Constantes
	// ===========================================================================

	private static final long serialVersionUID = 1L;

	private static final String TEXT_MINIMIZAR = "Minimizar";

	private static final String TEXT_FECHAR = "Fechar";

	// ===========================================================================
	// Atributos
	// ===========================================================================

	private EvoInnerFrame evoInnerFrame;

	private String description;
	
	private JPopupMenu popupMenu = null;

	/**
	 * Created only when the constructor builds its own menu, and updateActions reads it on every
	 * show.
	 */
	private JMenuItem itemMinimizar = null;

	private JMenuItem itemFechar = null;

	// ===========================================================================
	// Construtores
	// ===========================================================================

	protected EvoControlButtonMenu(EvoInnerFrame innerFrame, String description, JPopupMenu menu) {
		super();

		this.setDescription(description);
		this.setEvoInnerFrame(innerFrame);

		// A null menu means the default two-item menu is built here. A supplied menu is stored as
		// it is, with no items added and both item fields left null.
		if (menu == null) {
			menu = new JPopupMenu(description);

			this.itemMinimizar = new JMenuItem(TEXT_MINIMIZAR, ImageIconLoader.loadImageIconSilent("com/renratra/swing/frame/masterframe/icons/minimize.png"));
			// The listeners call private helpers that read evoInnerFrame when the item fires, so
			// they act on whatever frame setEvoInnerFrame last stored.
			this.itemMinimizar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					minimize();
				}
			});
			menu.add(this.itemMinimizar);

			this.itemFechar = new JMenuItem(TEXT_FECHAR, ImageIconLoader.loadImageIconSilent("com/renratra/swing/frame/masterframe/icons/close.png"));
			this.itemFechar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					closeFrame();
				}
			});
			menu.add(this.itemFechar);
		}

		this.setPopupMenu(menu);
	}

	// ===========================================================================
	// Métodos acessores
	// ===========================================================================

	public EvoInnerFrame getEvoInnerFrame() {
		return evoInnerFrame;
	}

	public void setEvoInnerFrame(EvoInnerFrame evoInnerFrame) {
		this.evoInnerFrame = evoInnerFrame;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	public void setPopupMenu(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	public JMenuItem getItemFechar() {
		return itemFechar;
	}

	public void setItemFechar(JMenuItem itemFechar) {
		this.itemFechar = itemFechar;
	}
	
	// ===========================================================================
	// Métodos privados
	// ===========================================================================

	/**
	 * Mostra o PopupMenu.
	 * 
	 * @param comp Componente que sera utilizado como referencia.
	 * @param x Posicao horizontal (nao utilizada; o menu abre em x = 0).
	 * @param y Posicao vertical em relacao ao componente.
	 */
	protected void show(Component comp, int x, int y) {
		// The enabled state is refreshed just before display, so the minimize item reflects the
		// frame's current visibility rather than its state when the menu was built.
		this.updateActions();
		this.popupMenu.show(comp, 0, y);
	}

	/**
	 * @return tamanho preferido do menu
	 */
	protected Dimension getSize() {
		// Returns the preferred size, not the current bounds; EvoFrameControlButton negates this
		// height to open the menu above the button.
		return this.popupMenu.getPreferredSize();
	}

	private void minimize() {
		this.evoInnerFrame.minimize();
	}

	private void closeFrame() {
		this.evoInnerFrame.close();
	}

	/**
	 * A frame that is not visible gets a disabled minimize item. The close item's enabled state is
	 * never changed here.
	 */
	private void updateActions() {
		boolean isVisible = evoInnerFrame.isVisible();
		this.itemMinimizar.setEnabled(isVisible);
	}

}
