package com.bridetra.coolreader.net;

public interface NetRequestManager {
    
    int sendRequest(String url, int type, String params,NetCallback callBack);//普通通讯用
    
    int sendRequestByName(String methodName, String params, NetCallback callBack);  //普通通讯用
    
    /**
     * Drops the pending request identified by this token.
     */
    void cancel(int token);
    
    void cancelAll();
    
}
