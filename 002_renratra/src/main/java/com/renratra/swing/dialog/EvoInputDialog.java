/*
 * Wraps a content component and an optional ControllableComponent controller in a modal dialog
 * that is itself a ControllableComponent. OK can come from the button, from Enter, or from a
 * submit by the controller when it is an EvoFormController. It goes through ok(), which validates,
 * notifies listeners, stores controller.save() in result and hides the dialog. Cancel, Close and
 * Escape run cancelAction(), which marks the dialog canceled, clears it, notifies listeners and
 * hides it. Callers read the outcome afterwards through save(), isOk() and isCanceled().
 */
package com.renratra.swing.dialog;

import com.renratra.swing.EvoSwingIcon;
import com.renratra.swing.layout.TableLayoutUtils;
import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.EvoFormController;
import com.renratra.utils.EvoFormControllerListener;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.error.ErrorLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

public class EvoInputDialog<OBJECT_CLASS> extends EvoDialog implements ControllableComponent<OBJECT_CLASS> {
	
	private static final long serialVersionUID = 1L;

	private final Component contents ;
	
	/**
	 * May be null; fill, save, clear and setEnabled forward to it only when it is set, and its
	 * save() supplies the result on OK.
	 */
	private final ControllableComponent<OBJECT_CLASS> controller ;
	
	private final JLabel labelDetails = new JLabel() ;
	
	private final JButton buttonOK = new JButton("OK", EvoSwingIcon.ok.getIcon(EvoIcon.EvoIconSize.SMALL)) ;
	
	private final JButton buttonCancel = new JButton("Cancelar", EvoSwingIcon.cancel.getIcon(EvoIcon.EvoIconSize.SMALL)) ;
	/**
	 * Not placed at first; setEnabled(false) shows it alone in place of OK and Cancel, and it
	 * cancels just as Cancel does.
	 */
	private final JButton buttonClose = new JButton("Fechar", EvoSwingIcon.close.getIcon(EvoIcon.EvoIconSize.SMALL)) ;

	private final EvoPanel panelAllButtons = new EvoPanel(new BorderLayout(5, 5)) ;

	private final EvoPanel panelDefaultButtons = new EvoPanel(new FlowLayout(FlowLayout.CENTER, 5, 5)) ;
	
	private final EvoPanel panelCustomButtons = new EvoPanel(new FlowLayout(FlowLayout.CENTER, 5, 5)) ;

	private EvoInputDialogSaveController saveController = null ;

	/**
	 * Value handed out by save(); it is set by fill() and by controller.save() on OK, and reset to
	 * null by clear().
	 */
	private OBJECT_CLASS result = null ;
	private boolean canceled = false ;
	private boolean ok = false ;
	/**
	 * True only while OK is off because setEnabled(false) turned it off, not because other code
	 * did.
	 */
	private boolean okDisabledHere = false ;

	private final List<EvoInputDialogListener> listeners = new LinkedList<EvoInputDialogListener>() ;

	public EvoInputDialog(final String title, final ControllableComponent<OBJECT_CLASS> controller, final Component contents, final Component parentComponent) {
		this(title, null, controller, contents, parentComponent) ;
	}
	
	public EvoInputDialog(final String title, final String details, final ControllableComponent<OBJECT_CLASS> controller, final Component contents, final Component parentComponent) {
		// getParentFrame walks up from parentComponent to its nearest Window, which becomes the
		// owner; a null component gives no owner.
		super(getParentFrame(parentComponent)) ;
		setModal(true) ;
		labelDetails.setText(details) ;
		setTitle(title) ;
		this.controller = controller ;
		this.contents = contents ;
		
		setupComponents() ;
		setupLayout() ;
		setupListeners() ;
		
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL) ;
		
		// A submit from this same controller counts as pressing OK, validation included.
		if(controller instanceof EvoFormController) {
			((EvoFormController)controller).registerListener(new EvoFormControllerListener() {
				@Override
				public void submitted(EvoFormController what) {
					if(EvoInputDialog.this.controller.equals(what)) {
						ok() ;
					}
				}
			}) ;
		}
		
		// Escape anywhere inside the dialog runs the full cancel path: clear, onCanceled, hide,
		// then onClose.
		getRootPane().registerKeyboardAction(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancelAction() ;
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT) ;		

		getRootPane().registerKeyboardAction(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ok() ;
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT) ;		
		
		pack() ;
		setLocationRelativeTo(getParentFrame(parentComponent));
	}
	
	/**
	 * Each call rebuilds the strip: custom buttons go WEST and the OK/Cancel group moves from
	 * CENTER to EAST.
	 */
	public void addButton(final AbstractButton button) {
		panelCustomButtons.add(button) ;
		panelAllButtons.removeAll() ;
		panelAllButtons.add(panelDefaultButtons, BorderLayout.EAST) ;
		panelAllButtons.add(panelCustomButtons, BorderLayout.WEST) ;
	}

	private void setupComponents() {
		
	}
	
	/**
	 * Builds one column of four rows: the details label, the contents as the only row that grows,
	 * a separator and the button strip; addMargins then pads the content pane.
	 */
	private void setupLayout() {
		panelDefaultButtons.add(buttonOK) ;
		panelDefaultButtons.add(buttonCancel) ;
		
		panelAllButtons.add(panelDefaultButtons, BorderLayout.CENTER) ;
		
		// TableLayout sizes: -1 fill, -2 preferred, -3 minimum
		TableLayoutUtils.getInstance().setupLayout(
				getContentPane(), 
				new double [] {-1.0}, 
				new double [] {
					-3.0, 
					-1.0, 
					-2.0, 
					-3.0
				}) ;
		TableLayoutUtils.getInstance().add(getContentPane(), labelDetails, 0, 0) ;
		TableLayoutUtils.getInstance().add(getContentPane(), contents, 0, 1) ;
		TableLayoutUtils.getInstance().add(getContentPane(), new JSeparator(), 0, 2) ;
		TableLayoutUtils.getInstance().add(getContentPane(), panelAllButtons, 0, 3) ;
		TableLayoutUtils.getInstance().addMargins(getContentPane());
	}
	
	private void setupListeners() {
		buttonOK.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ok() ;
			}
		}) ;
		buttonCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancelAction() ;
			}
		}) ;
		buttonClose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancelAction() ;
			}
		}) ;
		// Closing from the title bar runs only cancel(), so onCanceled fires but onClose does not;
		// hiding is left to the dialog's close operation.
		addWindowListener(new WindowAdapter() {
           @Override
           public void windowClosing(WindowEvent e) {
        	   cancel() ;
           }
        });
	}
	
	/**
	 * Null is ignored; a listener added twice is notified twice.
	 */
	public void addEvoInputDialogListener(EvoInputDialogListener listener) {
		if(listener != null) {
			listeners.add(listener) ;
		}
	}

	public void removeEvoInputDialogListener(EvoInputDialogListener listener) {
		if(listener != null) {
			listeners.remove(listener) ;
		}
	}

	/**
	 * If a save controller answers true, content validation is skipped. If there is no save
	 * controller, or it answers false, an EvoControllablePanel's validateAndShow() decides, and
	 * any other content passes straight through. onOk fires before controller.save(), and an
	 * exception from either is logged and shown, with the dialog left open.
	 */
	private void ok() {
		try {
			if(saveController != null && saveController.canSave()) {
				fireDialogOk() ;
				saveAndExit() ;
			} else {
				if(contents instanceof EvoControllablePanel) {
					if(((EvoControllablePanel)contents).validateAndShow()) {
						fireDialogOk() ;
						saveAndExit() ;
					}
				} else {
					fireDialogOk() ;
					saveAndExit() ;
				}
			}
		} catch(Exception e) {
			ErrorLogger.logExceptionAndShow(e) ;
		}
	}
	
	private void saveAndExit() {
		ok = true ;
		if(controller != null) {
			result = controller.save() ;
		}
		exit() ;
	}
	
	/**
	 * Clears result and controller before onCanceled, so listeners already see the emptied state;
	 * canceled is never reset afterwards.
	 */
	private void cancel() {
		try {
			canceled = true ;
			clear() ;

			fireDialogCanceled() ;
		} catch(Exception e) {
			ErrorLogger.logExceptionAndShow(e) ;
		}
	}
	
	// ControllableComponent implementation
	@Override
	public void fill(OBJECT_CLASS value) {
		result = value;
		if(controller != null) {
			controller.fill(value);
		}
	}

	@Override
	public OBJECT_CLASS save() {
		if(controller != null) {
			if(canceled || !ok) {
				result = null ;
			}
		}
		return result ;
	}

	@Override
	public void clear() {
		result = null ;
		if(controller != null) {
			controller.clear() ;
		}
	}

	@Override
	public void setEnabled(boolean enable) {
		// This keeps or drops OK's enabled state, restoring only what it dropped itself.
		// Re-enabling never turns on a button disabled elsewhere.
		if(enable && okDisabledHere) {
			buttonOK.setEnabled(true) ;
		}
		// Trace: if OK is on, setEnabled(false) sets the flag and turns OK off, and
		// setEnabled(true) turns OK back on and clears the flag. If OK is already off,
		// setEnabled(false) leaves the flag false, so setEnabled(true) keeps OK off.
		okDisabledHere = !enable && (okDisabledHere || buttonOK.isEnabled()) ;
		this.buttonOK.setEnabled(buttonOK.isEnabled() && enable) ;
        if(controller != null) {
        	controller.setEnabled(enable) ;
        }
		// Enabled shows OK and Cancel; disabled shows only Close, which cancels.
		if(enable) {
			panelDefaultButtons.removeAll(); 
			panelDefaultButtons.add(buttonOK) ;
			panelDefaultButtons.add(buttonCancel) ;
		} else {
			panelDefaultButtons.removeAll(); 
			panelDefaultButtons.add(buttonClose) ;
		}
	}

	private void exit() {
		setVisible(false);
		fireDialogClosed() ;
	}
	
	/**
	 * Public cancel path shared by Cancel, Close and Escape; onCanceled fires before onClose.
	 */
	public void cancelAction() {
		cancel() ;
		exit() ;
	}
	
	/**
	 * May be set to null, which leaves ok() relying only on content validation.
	 */
	public void setSaveController(EvoInputDialogSaveController saveController) {
		this.saveController = saveController;
	}
	
	/**
	 * Both flags only ever go from false to true during the dialog's life.
	 */
	public boolean isCanceled() {
		return canceled ;
	}
	
	public boolean isOk() {
		return ok ;
	}
	
	private void fireDialogCanceled() {
		for(EvoInputDialogListener listener : listeners) {
			listener.onCanceled() ;
		}
	}

	private void fireDialogClosed() {
		for(EvoInputDialogListener listener : listeners) {
			listener.onClose() ;
		}
	}

	private void fireDialogOk() {
		for(EvoInputDialogListener listener : listeners) {
			listener.onOk() ;
		}
	}

}
