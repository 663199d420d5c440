/*
 * Implements all three input dialog callbacks as empty methods, for selective overriding.
 */
package com.renratra.swing.dialog;

public class EvoInputDialogAdapter implements EvoInputDialogListener {

	@Override
	public void onCanceled() {
		
	}

	@Override
	public void onClose() {
		
	}

	@Override
	public void onOk() {
		
	}


}
