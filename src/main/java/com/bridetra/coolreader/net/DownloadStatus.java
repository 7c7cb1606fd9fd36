package com.bridetra.coolreader.net;

/**
 * NetResponseHandler passes only EDlsDownLoadComplete and EDlsDownLoadErr to callbacks.
 */
public enum DownloadStatus {
        EDlsInit,           //初始化   
        EDlsDownLoading,    //下载中
        EDlsDownLoadComplete,   //下载完成
        EDlsDownLoadErr, //下载错误
    }
