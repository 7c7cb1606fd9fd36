/*
 * Result with a status code and message; code starts at -1, and NetResponseHandler treats only 0
 * as success.
 */
package com.bridetra.coolreader.protocol;

public class NetResponse
{
    protected String message;

    protected int code = -1;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
