package com.bridetra.coolreader.parser;

/**
 * The envelope of a push message: its tag (101..105) with errorcode and errormsg.
 */
public class ResponseHeader {

    private int tag;

    private int errorCode;

    private String errorMessage;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
