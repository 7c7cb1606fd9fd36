/*
 * Callback that receives a download outcome together with the book's id.
 */
package com.bridetra.coolreader.download;

public interface DownloadListener{
	public void onDownloadEvent(DownloadEvent event,String bookId);
}
