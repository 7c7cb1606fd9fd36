/*
 * Creates one holder on first call under a static lock; its constructor builds the RequestRegistry
 * that getManager hands to every caller as the NetRequestManager.
 */
package com.bridetra.coolreader.net;

public class NetRequestManagerHolder {
    
    private static final Object lock = new Object();
    
    private NetRequestManagerHolder(){
        manager = new RequestRegistry();
    }
        
    private static NetRequestManagerHolder instance = null;
    
    private static NetRequestManagerHolder getInstance(){
        synchronized (lock) {
            if (null == instance){
                instance = new NetRequestManagerHolder();
            }
        }
        return instance;
    }

    private RequestRegistry manager = null;
        
    public static NetRequestManager getManager(){
        return getInstance().manager;
    }
}
