package com.bridetra.coolreader.net;

public interface NetRequestManager {
    
    int sendRequest(String url, int type, String params,NetCallback callBack);//普通通讯用
    
    int sendRequestByName(String methodName, String params, NetCallback callBack);  //普通通讯用
    
    /**
     * Saves the file at url to path, reporting progress and a final download status.
     */
    int download(String url, String path, NetCallback callBack);
    
    /**
     * Drops the pending request identified by this token.
     */
    void cancel(int token);
    
    void cancelAll();
    
}
