package com.bridetra.coolreader.http;

import android.content.DialogInterface;

import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.net.NetRequestManagerHolder;
import com.bridetra.coolreader.protocol.NetResponse;

/**
 * Sends a request through the app's request manager like any other, and tells onEnd once the
 * request is over, answered or failed, after the callback has had the reply.
 */
public class HttpManager {
	private static final HttpManager instance = new HttpManager();

	public static HttpManager getInstance() {
		return instance;
	}

	public int sendRequest(String url, int type, String params, final NetCallback callback,
			final DialogInterface.OnCancelListener onEnd) {
		return NetRequestManagerHolder.getManager().sendRequest(url, type, params, new NetCallback() {
			@Override
			public void onNetResponse(int resultId, NetResponse response, int requestId) {
				callback.onNetResponse(resultId, response, requestId);
				onEnd.onCancel(null);
			}

			@Override
			public void onNetResponseErr(int resultId, int requestId, int errorId, String msg) {
				callback.onNetResponseErr(resultId, requestId, errorId, msg);
				onEnd.onCancel(null);
			}

			@Override
			public void onDownLoadProgressCurSize(long curSize, long totalSize, int requestId) {
				callback.onDownLoadProgressCurSize(curSize, totalSize, requestId);
			}

			@Override
			public void onDownLoadStatus(DownloadStatus status, int requestId) {
				callback.onDownLoadStatus(status, requestId);
			}
		});
	}
}
