package com.renratra.swing.dialog;

import com.renratra.application.EvoApplication;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.ui.component.window.EvoWindowInterface;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.error.ErrorLogger;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class EvoDialog extends JDialog implements EvoWindowInterface {

	private static final long serialVersionUID = 1L;
	
	private EvoIcon icon = null;
	
	public EvoDialog() {
		super();
		setupIcon() ;
	}
	
	public EvoDialog(Frame owner, boolean modal) {
		super(owner, modal);
		setupIcon() ;
	}
	
	public EvoDialog(JFrame owner, Dialog.ModalityType modal) {
		super(owner);
		setModalityType(modal) ;
		setupIcon() ;
	}

	public EvoDialog(Window parent) {
		this(parent, false) ;
	}

	public EvoDialog(Window parent, boolean modal) {
		super(parent) ;
		setModal(modal) ;
		setupIcon() ;
	}
	
	/**
	 * Leaves the default window icon when the application defines none.
	 */
	private void setupIcon() {
		EvoIcon icon = EvoApplication.getApplicationIcon() ;
		if(icon != null) {
			setIcon(icon) ;
		}
	}

	@Override
	public void setIcon(final EvoIcon icon) {
		this.icon = icon ;
		// A null EvoIcon and one holding no image both clear the window image. Calling super
		// avoids re-entering the setIconImage override below.
		super.setIconImage(icon == null ? null : icon.getIcon() == null ? null : icon.getIcon().getImage()) ;
	}

	@Override
	public EvoIcon getIcon() {
		return icon ;
	}
	
	@Override
	public void setIconImage(Image image) {
		// Even a null image is wrapped, so getIcon is non-null after this call.
		setIcon(new EvoIcon(image == null ? null : new ImageIcon(image))) ;
	}

	/**
	 * Centra el frame teniendo en cuenta sus dimensiones.<br/>
	 * Solo debe llamarse cuando el frame ya ha sido empaquetado mediante pack()
	 */
	public void centerLater() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Centramos la ventana
				EvoDialog.this.setLocationRelativeTo(null);
			}
		});
	}

	/**
	 * Ajusta el tamaño de la ventana a las dimensiones necesarias para mostrar sus contenidos, y la posiciona 
	 * en el centro de la pantalla.
	 */
	public void packAndCenterLater() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Resizability is switched on only while packing and centring, and the caller's
				// setting is restored afterwards.
				boolean r = isResizable() ;
				setResizable(true) ;
				// Centramos la ventana
				pack() ;
				setLocationRelativeTo(null);
				setResizable(r) ;
			}
		});
	}

	/**
	 * Ajusta el tamaño y muestra la ventana
	 */
	public void showPackAndCenterLater() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				boolean r = isResizable() ;
				setResizable(true) ;
				// Centramos la ventana
				pack() ;
				setLocationRelativeTo(null);
				setResizable(r) ;
				// Shown only after sizing and centring, so the window never appears at a stale
				// size or position.
				setVisible(true) ;
			}
		});
	}

	public void maximize() {
		// Uses the usable screen area, which excludes taskbars. Only the size changes and the
		// location is kept.
		Rectangle rect = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		setSize(rect.width, rect.height) ;
	}

	/**
	 * Devuelve el EvoDialog contenedor de un componente, o null si no lo hay.
	 * @param from
	 */
	public static EvoDialog findParentEvoDialog(Component from) {
		// Returns the component itself when it is already an EvoDialog, and null for null or a
		// detached component.
		return (from == null ? null : (from instanceof EvoDialog ? (EvoDialog)from : findParentEvoDialog(from.getParent()))) ;
	}

	public void say(final String title, final String message) {
		EvoFrame frame = EvoFrame.findParentEvoFrame(this) ;
		if(frame != null) {
			// Without an enclosing EvoFrame the message is dropped.
			frame.say(title, message) ;
		}
	}

	
	protected static Window getParentFrame(Component c) {
		// Returns the nearest Window, including the component itself, or null when there is none.
		return (c == null ? null : (c instanceof Window ? (Window)c : getParentFrame(c.getParent()))) ;
	}

    @Override
    public void runAsynchronously(final Runnable toRun) {
        Window frame = getOwner() ;
        if(frame instanceof EvoFrame) {
            ((EvoFrame)frame).runAsynchronously(toRun) ;
        } else {
            // The fallback blocks the calling thread, and the exception is only logged.
            ErrorLogger.logException(new Exception("Could not find an EvoFrame as parent, running synchronously")) ;
            toRun.run() ;
        }
    }

}
