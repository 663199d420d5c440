/*
 * Adds a right-click popup menu with undo, cut, copy and paste to one text component and carries
 * out the chosen action. The constructor registers this object as the component's mouse listener
 * and builds the menu items with this object as their action listener. It also starts recording
 * the undoable edits of the component's current document. Mouse events open the menu, and
 * actionPerformed dispatches on the item's label.
 */
package com.renratra.utils.ui.text;

import com.renratra.utils.images.ImageIconLoader;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public class CopyPasteHandler extends MouseAdapter implements ActionListener{
	private static final String UNDO = "Desfazer";
	private static final String CUT = "Cortar"; 
	private static final String COPY = "Copiar";
	private static final String PASTE = "Colar";
	/**
	 * The three arrays are parallel: index n gives one item's label and action command, its icon
	 * path and its Ctrl accelerator key, so they must keep the same length and order.
	 */
	private static final String[] actionNames = {UNDO, CUT, COPY, PASTE};
	private static final String[] iconPaths = { "images/16/undo.png", "images/16/cut.png", "images/16/copy.png", "images/16/paste.png"};
	private static final int[] Keys = {KeyEvent.VK_Z, KeyEvent.VK_X, KeyEvent.VK_C, KeyEvent.VK_V};
	private JTextComponent textComponent;
	private JPopupMenu menu;
	private boolean plain;
	private JTextArea plainText;
	private UndoManager undoManager;
	
	public CopyPasteHandler(JTextComponent textComponent) {
		this(textComponent, false);
	}
	
	public CopyPasteHandler(JTextComponent textComponent, boolean plain) {
		this.textComponent = textComponent;
		this.plain = plain;
		// Scratch area, created only in plain mode, through which clipboard contents are
		// re-exported.
		if( plain) plainText = new JTextArea();
		textComponent.addMouseListener(this);
		menu = new JPopupMenu();
		for(int n=0; n<actionNames.length; n++) {
			Icon icon = null;
			try {
				icon = ImageIconLoader.loadImageIcon(iconPaths[n]);				
			} catch (Exception e) {
				// menu item is shown without an icon
			}
			JMenuItem menuItem = new JMenuItem(actionNames[n], icon);
			menuItem.setActionCommand(actionNames[n]);
			menuItem.addActionListener(this);
			menuItem.setAccelerator(KeyStroke.getKeyStroke(Keys[n], ActionEvent.CTRL_MASK));
			menu.add(menuItem);
		}
		undoManager = new UndoManager();
		// Records each edit of the document attached at construction time; these are the edits
		// that undo later reverts.
		textComponent.getDocument().addUndoableEditListener(new UndoableEditListener(){
			public void undoableEditHappened(UndoableEditEvent e){
				undoManager.addEdit(e.getEdit());
			}
		});		
	}

	/**
	 * Both press and release are checked because platforms differ on which of the two is the popup
	 * trigger.
	 */
	public void mousePressed(MouseEvent e){
		if (e.isPopupTrigger())
			showMenu(e);
	}
	
	public void mouseReleased(MouseEvent e){
		if ( e.isPopupTrigger())
			showMenu(e);
	}
	
	private void showMenu(MouseEvent e){
		int x = e.getX();
		int y = e.getY();
		boolean editable = textComponent.isEditable();
		// The cast holds because the constructor adds only JMenuItems. Copy stays enabled on a
		// read-only component because it does not change the text.
		for(Component item : menu.getComponents()) {
			JMenuItem menuItem = (JMenuItem) item; 
			String itemName = menuItem.getText();
			if (itemName.equals(CUT) || itemName.equals(PASTE) || itemName.equals(UNDO))
				item.setEnabled(editable);
		}
		menu.show(textComponent, x, y);
	}

	public void actionPerformed(ActionEvent e){
		String command = e.getActionCommand();		
		if (command.equals(CUT)) {
			textComponent.cut();
			// Pastes the clipboard into a blank JTextArea and copies it back, so after the action
			// the clipboard holds what a plain text area exports, not what the source component
			// exported.
			if( plain) {
				plainText.setText("");
				plainText.paste();
				plainText.selectAll();
				plainText.copy();
			}
			menu.setVisible(false);
		} else if(command.equals(COPY)) {
			textComponent.copy();
			if( plain) {
				plainText.setText("");
				plainText.paste();
				plainText.selectAll();
				plainText.copy();
			}
			menu.setVisible(false);
		}else if(command.equals(PASTE)) {
			textComponent.paste();
			menu.setVisible(false);
		}else if(command.equals(UNDO)) {
			// The canUndo guard matters because undo throws CannotUndoException when nothing is
			// left to undo.
			if (undoManager.canUndo()) {
				undoManager.undo();
			}
			menu.setVisible(false);
		}
	}
}
