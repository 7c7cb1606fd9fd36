/*
 * Background step after the zip download: it checks that the zip and target paths stay inside
 * their folders, unpacks the package into bookDir + bookId, deletes the zip and stores the
 * chapters and book record through the owner. It reports by posting TASK_DOWNLOAD or
 * TASK_DOWNLOAD_FAIL to the owner's handler; a failed path check, a missing zip, a false store
 * result or any exception all post the failure.
 */
package com.bridetra.coolreader.download;

import com.bridetra.coolreader.dialog.ZipUtil;

import java.io.File;
import java.io.IOException;

class UnzipThread extends Thread {

	final DownloadWorker owner;

	UnzipThread(DownloadWorker downloadworker) {
		super();
		owner = downloadworker;
	}

	@Override
	public void run() {
		try {
			owner.log.debug("downloadwork--storeDB start");
			String zipPath = DownloadWorker.tempDownloadDir + owner.bookId + ".zip";
			String unzipPath = DownloadWorker.bookDir + owner.bookId;
			File packFile = new File(zipPath);
			if (!isInsideDir(DownloadWorker.tempDownloadDir, zipPath)
					|| !isInsideDir(DownloadWorker.bookDir, unzipPath)) {
				owner.handler.sendEmptyMessage(DownloadWorker.TASK_DOWNLOAD_FAIL);
			} else if (packFile.exists()) {
				long time = System.currentTimeMillis();
				owner.log.debug("downloadwork--upZipFile start time=" + time);
				ZipUtil.unzip(packFile, unzipPath);
				packFile.delete();
				long unzipTime = System.currentTimeMillis();
				owner.log.debug("downloadwork--upZipFile end time=" + (unzipTime - time));
				if (owner.storeChapters(unzipPath)) {
					owner.handler.sendEmptyMessage(DownloadWorker.TASK_DOWNLOAD);

				} else {
					owner.handler.sendEmptyMessage(DownloadWorker.TASK_DOWNLOAD_FAIL);
				}
			} else {
				owner.log.debug("downloadwork--zip not exit");
				owner.handler.sendEmptyMessage(DownloadWorker.TASK_DOWNLOAD_FAIL);
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.log.debug("downloadwork--zip fail");
			owner.handler.sendEmptyMessage(DownloadWorker.TASK_DOWNLOAD_FAIL);
		}
		// With no Runnable target, Thread.run does nothing here.
		super.run();
	}

	/**
	 * Same canonical-path check as DownloadWorker.isInsideDir.
	 */
	private static boolean isInsideDir(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

}
