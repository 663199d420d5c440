/*
 * Lets an input dialog's OK skip content validation when canSave() answers true.
 */
package com.renratra.swing.dialog;

public interface EvoInputDialogSaveController {

	public boolean canSave() ;
}
