/*
 * Downloads the whole body of a URL into memory on whatever thread runs it, and can show an
 * indeterminate progress dialog. run() shows the dialog through the Swing event thread, then reads
 * 1 KB chunks until end of stream or until closing the dialog sets the stop flag. It then hides
 * and disposes the dialog and reports to the callback. The callback hears of an exception, a
 * cancel, or a finish with the bytes and response headers. Cancelling can only come from the
 * dialog's close listener, so a download started without a dialog always runs to the end or to an
 * error.
 */
package com.renratra.utils.files;

import com.renratra.swing.dialog.EvoInputDialog;
import com.renratra.swing.dialog.EvoInputDialogAdapter;
import com.renratra.swing.dialog.EvoInputDialogListener;
import com.renratra.swing.dialog.EvoPDFDialog;
import com.renratra.swing.panel.EvoPanel;

import java.awt.BorderLayout;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class EvoFileDownloader implements Runnable {
	
	private final EvoFileDownloadCallbackInterface callback;
	private final String URL;
	/**
	 * Volatile because the dialog's close listener writes it on the Swing event thread while the
	 * download loop reads it on the worker thread.
	 */
	private volatile boolean stop = false;
	
	private final EvoInputDialogListener listener = new EvoInputDialogAdapter() {
		@Override
		public void onClose() {
			stop = true;
		}
	};
	
	private boolean showDialog = true;
	private EvoInputDialog<Object> dialog = null;
	
	public EvoFileDownloader(String url, EvoFileDownloadCallbackInterface callback){
		this(url, true, callback);
	}
	
	public EvoFileDownloader(String url, boolean showDialog, EvoFileDownloadCallbackInterface callback){
		this.URL = url;
		this.showDialog = showDialog;
		this.callback = callback;
	}
	
	/**
	 * Builds the dialog once, on first use. The only calls are inside invokeLater runnables, so it
	 * runs on the event thread. The bar is indeterminate because progress is never measured.
	 */
	private EvoInputDialog<Object> getWindow(){
		if (dialog == null){
			EvoPanel panel = new EvoPanel(new BorderLayout(5,5));
			JProgressBar progress = new JProgressBar();
			progress.setIndeterminate(true);
			panel.add(progress,BorderLayout.CENTER);
			dialog = new EvoInputDialog<Object>("Downloading", null, panel, null);
			dialog.addEvoInputDialogListener(listener);
			dialog.setEnabled(false);
		}	
		return dialog;
	}
	
	@Override
	public void run() {
		ByteArrayOutputStream fos = new ByteArrayOutputStream();
		String contentType = null;
		// Stays -1, like lastModified, when the request fails before headers are read. A server
		// that sends no length also leaves -1.
		int contentLength = -1;
		long lastModified = -1;
		if (showDialog){
			SwingUtilities.invokeLater(new Runnable() {		
				@Override
				public void run() {
					getWindow().setVisible(true);
				}
			});	
		}
		boolean error = false;
		try {
			URL url = new URL(URL);
			URLConnection connection = url.openConnection();
			connection.setDoInput(true);
			// This must come before getContentType(), which opens the connection. Setting a
			// request property after connecting throws IllegalStateException.
			connection.setRequestProperty("content-type", "binary/data");			
			contentType = connection.getContentType();
			contentLength = connection.getContentLength();
			lastModified = connection.getLastModified();
			InputStream is = connection.getInputStream();
			int count = 0;
			long start = System.currentTimeMillis(), end;
			byte[] bytes = new byte[1024];
			try {
				// stop is checked before each read, so a close during a blocked read takes effect
				// only once that read returns.
				while (!stop && (count = is.read(bytes)) >= 0){
					fos.write(bytes, 0, count);
				}
			} finally {
				is.close();
			}
			fos.flush();
			fos.close();
			end = System.currentTimeMillis();
		} catch (Exception e) {
			error = true;
			fireDownloadException(e);
		}
		finally{
			// The dialog is hidden in every outcome, including errors, before any success or
			// cancel callback fires.
			if (showDialog){
				SwingUtilities.invokeLater(new Runnable() {		
					@Override
					public void run() {
						getWindow().setVisible(false);
						getWindow().dispose();
					}
				});	
			}
			// An error suppresses both other callbacks, so a failed download is never also
			// reported as canceled.
			if (!error){
				if (!stop){				
					fireDownloadFinished(new EvoFileDownloadedBean(fos,contentType,contentLength,lastModified));
				}
				else{
					fireDownloadCanceled();
				}
			}
		}
	}
	
	private void fireDownloadException(Exception e){
		if (callback != null){
			callback.onDownloadException(e);
		}
	}
	
	private void fireDownloadCanceled(){
		if (callback != null){
			callback.onDownloadCanceled();
		}
	}
	
	private void fireDownloadFinished(EvoFileDownloadedBean bean){
		if (callback != null){
			callback.onDownloadFinished(bean);
		}
	}
	
	/**
	 * Starts two downloads on their own threads without dialogs, and each shows its result through
	 * showPDF.
	 */
	public static void main(String[] args){
		String urlFI = "http://www.infarmed.pt/infomed/download_ficheiro.php?tipo_doc=fi&med_id=1";
		String urlRCM = "http://www.infarmed.pt/infomed/download_ficheiro.php?tipo_doc=rcm&med_id=886";
		EvoFileDownloader downloaderRCM = new EvoFileDownloader(urlRCM, false, new EvoFileDownloadCallback(){
			@Override
			public void onDownloadFinished(EvoFileDownloadedBean bean) {
				showPDF(bean);
			}
		});	
		EvoFileDownloader downloaderFI = new EvoFileDownloader(urlFI, false, new EvoFileDownloadCallback(){
			@Override
			public void onDownloadFinished(EvoFileDownloadedBean bean) {
				showPDF(bean);
			}
		});	
		Thread downloadRCM = new Thread(downloaderRCM);
		downloadRCM.setName("Thread . EvoFileDownlader ( "+urlRCM+" )");
		Thread downloadFI = new Thread(downloaderFI);
		downloadFI.setName("Thread . EvoFileDownlader ( "+urlFI+" )");		
		downloadRCM.start();		
		downloadFI.start();		
	}
	
	private static void showPDF(EvoFileDownloadedBean bean){
		// Only content served as application/pdf is shown. Any other type, or a null bean, is
		// ignored without notice.
		if (bean != null && "application/pdf".equals(bean.getContentType()) && bean.getContents() != null){
			EvoPDFDialog pdfDialog = new EvoPDFDialog(null,bean.getContentsArray());
			pdfDialog.setSize(1024,768);
			pdfDialog.centerLater();
			pdfDialog.setVisible(true);
		}
	}

}
