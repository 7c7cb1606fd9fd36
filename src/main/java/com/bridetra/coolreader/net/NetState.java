package com.bridetra.coolreader.net;

/**
 * Selects the NetResponseHandler branch; NetDownloadling is the only state that keeps the request
 * registered.
 */
public enum NetState {
    // 处理成功^_^ 
    NetSuccess,
    // 处理失败T_T 
    NetFailure,
    // 下载中
    NetDownloadling,
    // 下载成功
    NetDownloadSuccess,  
    // 下载失败
    NetDownloadFailure,
    //取消
    NetCancel,
}
