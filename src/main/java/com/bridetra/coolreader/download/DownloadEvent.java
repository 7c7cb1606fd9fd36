/*
 * Two outcomes a download reports to its listener: finished or failed.
 */
package com.bridetra.coolreader.download;

public enum DownloadEvent{
	DownLoadComplete,
	DownLoadErr
}
