/*
 * Callback for a file being created, changed or deleted.
 */
package com.renratra.utils.files;

import java.io.File;

public interface FileListener {
	public void fileCreated(File f);
	public void fileChanged(File f);
	public void fileDeleted(File f);
}
