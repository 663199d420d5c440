/*
 * Callback for a download's outcomes: finished with its data, failed, or canceled.
 */
package com.renratra.utils.files;

public interface EvoFileDownloadCallbackInterface {
	public void onDownloadFinished(EvoFileDownloadedBean bean);
	public void onDownloadException(Exception e);
	public void onDownloadCanceled();
}
