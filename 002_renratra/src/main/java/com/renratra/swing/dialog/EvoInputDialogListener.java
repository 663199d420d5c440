/*
 * Callbacks an input dialog fires on OK, on cancel and on close.
 */
package com.renratra.swing.dialog;

public interface EvoInputDialogListener {
	
	public void onOk() ;
	public void onCanceled() ;
	public void onClose() ;
}
