/*
 * Stages a worker records in its step field while downloading a book.
 */
package com.bridetra.coolreader.download;

enum DownloadStep {
	GetChapterList, 
	GetOrder, 
	GetUrl,
	Download,
	StoreDB;
}
