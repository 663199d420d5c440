/*
 * Download callback whose three methods do nothing, so subclasses override only the events they
 * need.
 */
package com.renratra.utils.files;

public class EvoFileDownloadCallback implements EvoFileDownloadCallbackInterface {

	@Override
	public void onDownloadFinished(EvoFileDownloadedBean bean) {		
	}

	@Override
	public void onDownloadException(Exception e) {		
	}

	@Override
	public void onDownloadCanceled() {		
	}
}
