/*
 * A Throwable, not an Exception, that pairs a numeric error code with its message.
 */
package com.bridetra.coolreader.net;

public class NetException extends Throwable {

    public int code;

    public NetException(int code, String message) {
        super(message);
        this.code = code;
    }

}
