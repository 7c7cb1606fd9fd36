/*
 * Turns the worker's two message codes into onDownloadSuccess or onDownloadFailed on the handler's
 * thread; every failure uses book_download_fail, and other codes are ignored.
 */
package com.bridetra.coolreader.download;

import android.os.Handler;
import android.os.Message;

import com.bridetra.coolreader.R;

class WorkerHandler extends Handler {

	WorkerHandler(DownloadWorker downloadworker) {
		super();
		owner = downloadworker;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case DownloadWorker.TASK_DOWNLOAD:
			owner.onDownloadSuccess();
			break;
		case DownloadWorker.TASK_DOWNLOAD_FAIL:
			owner.onDownloadFailed(R.string.book_download_fail);
			break;
		default:
			break;
		}
	}

	final DownloadWorker owner;
}
