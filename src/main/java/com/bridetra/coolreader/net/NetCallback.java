/*
 * Receives the outcome of a request: NetResponseHandler calls these on the main looper for
 * results, errors, download progress and final download status.
 */
package com.bridetra.coolreader.net;

import com.bridetra.coolreader.protocol.NetResponse;

public interface NetCallback{
    public void onNetResponse(int resultId, NetResponse response, int requestId);

    public void onNetResponseErr(int resultId, int requestId, int errorId, String msg);

    public void onDownLoadProgressCurSize(long curSize, long totalSize, int requestId);

    public void onDownLoadStatus(DownloadStatus status,int requestId);
}
