/*
 * Carries one update about a request to NetResponseHandler, matched to its callback by requestId.
 * Which fields are read depends on state: NetSuccess uses the response, or errorCode and
 * errorMessage when the response is null; NetFailure uses errorCode and errorMessage;
 * NetDownloadling uses curSize and totalSize; the other states use only requestId.
 */
package com.bridetra.coolreader.net;

import com.bridetra.coolreader.protocol.NetResponse;

public class NetMessage{

    private NetState state;
    
    private NetResponse response;
    
    private long curSize;
    
    private long totalSize;
    
    private int requestId;
    
    private int errorCode;
    
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setCurSize(long curSize) {
        this.curSize = curSize;
    }

    public void setState(NetState state) {
        this.state = state;
    }

    public void setResponse(NetResponse response) {
        this.response = response;
    }

    public void setErrorMessage(String errMessage) {
        this.errorMessage = errMessage;
    }

    private String errorMessage;
    
    public NetResponse getResponse() {
        return response;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public NetState getState() {
        return state;
    }
    
    public long getCurSize() {
        return curSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
    
}
