/*
 * Delivers request outcomes on the main thread. Each NetMessage posted here is matched by its
 * requestId to the RequestKey and NetCallback held in RequestRegistry, and its state picks which
 * callback runs. Success, failure, download failure, download completion and cancel remove the
 * registry entry afterwards, so a later message for the same id finds nothing and is dropped;
 * progress leaves the entry in place.
 */
package com.bridetra.coolreader.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bridetra.coolreader.protocol.NetResponse;

import java.util.Map;

final class NetResponseHandler extends Handler {
    
    final RequestRegistry registry;
    
    NetResponseHandler(RequestRegistry r){
        // Bound to the main looper, so every callback below runs on the UI thread whichever thread
        // posts the message.
        super(Looper.getMainLooper());
        this.registry = r;
    }
    
    /**
     * 处理消息
     * @param netMessage
     */
    private void handleSuccess(NetMessage netMessage){
        int requestId = netMessage.getRequestId();
        Map.Entry<RequestKey, NetCallback> entry = registry.getEntry(requestId);
        if (null != entry){
            NetCallback callBack = entry.getValue();
            RequestKey requestKey = entry.getKey();
            // Success and its errors report the key's hash code as the request id, while the other
            // handlers pass the message's own requestId.
            int requestHashCode = entry.getKey().hashCode();
            NetResponse response = netMessage.getResponse();
            if (null == response){
                int errCode = netMessage.getErrorCode();
                callBack.onNetResponseErr(requestKey.getResultId(), requestHashCode, errCode, netMessage.getErrorMessage());
            } else {
                int code = response.getCode();
                // Only code 0 counts as success; NetResponse starts at -1, so a response whose
                // code was never set is reported as an error. Example: code 5 calls
                // onNetResponseErr with 5 and the response's message.
                if (0 == code){
                    callBack.onNetResponse(requestKey.getResultId(), response, requestHashCode);
                } else {
                    callBack.onNetResponseErr(requestKey.getResultId(), requestHashCode, code, response.getMessage());
                }
            }
            registry.removeRequest(entry.getKey());
        }
    }
    
    private void handleFailure(NetMessage netMessage){
        int requestId = netMessage.getRequestId();
        Map.Entry<RequestKey, NetCallback> entry = registry.getEntry(requestId);
        if (null != entry) {
            NetCallback callBack = entry.getValue();
            callBack.onNetResponseErr(entry.getKey().getResultId(), requestId, 
                    netMessage.getErrorCode(), netMessage.getErrorMessage());
            registry.removeRequest(entry.getKey());
        }
    }
    
    private void handleDownloadFailure(NetMessage netMessage){
        int requestId = netMessage.getRequestId();
        Map.Entry<RequestKey, NetCallback> entry = registry.getEntry(requestId);
        if (null != entry) {
            NetCallback callBack = entry.getValue();
            callBack.onDownLoadStatus(DownloadStatus.EDlsDownLoadErr,requestId);
            registry.removeRequest(entry.getKey());
        }
    }
    
    private void handleDownloadProgress(NetMessage netMessage){
        int requestId = netMessage.getRequestId();
        Map.Entry<RequestKey, NetCallback> entry = registry.getEntry(requestId);
        // The entry is kept, since more progress or a final status is still to come for this
        // request.
        if (null != entry) {
            NetCallback callBack = entry.getValue();
            callBack.onDownLoadProgressCurSize(netMessage.getCurSize(), netMessage.getTotalSize(), requestId);
        }
    }
    
    private void handleDownloadComplete(NetMessage netMessage){
        int requestId = netMessage.getRequestId();
        Map.Entry<RequestKey, NetCallback> entry = registry.getEntry(requestId);
        if (null != entry) {
            NetCallback callBack = entry.getValue();
            callBack.onDownLoadStatus(DownloadStatus.EDlsDownLoadComplete,requestId);
            registry.removeRequest(entry.getKey());
        }
    }

    /**
     * Drops the entry without calling any callback, so a cancelled request gets no notice.
     */
    private void handleCancel(NetMessage netMessage) {
        int requestId = netMessage.getRequestId();
        Map.Entry<RequestKey, NetCallback> entry = registry.getEntry(requestId);
        if (null != entry) {
            registry.removeRequest(entry.getKey());
        }
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Compares classes exactly, so an obj of any other class, including a subclass of
        // NetMessage, is ignored.
        if (msg.obj.getClass().equals(NetMessage.class)){
            NetMessage netMessage = (NetMessage) msg.obj;
            NetState curState = netMessage.getState();
            switch (curState) {
                case NetSuccess:
                    handleSuccess(netMessage);
                    break;
                case NetFailure:
                    handleFailure(netMessage);
                    break;
                case NetDownloadling:
                    handleDownloadProgress(netMessage);
                    break;
                case NetDownloadFailure:
                    handleDownloadFailure(netMessage);
                    break;
                case NetDownloadSuccess:
                    handleDownloadComplete(netMessage);
                    break;
                case NetCancel:
                    // Falls through to default, which only breaks.
                    handleCancel(netMessage);
                default:
                    break;
            }
        }
    }

}
