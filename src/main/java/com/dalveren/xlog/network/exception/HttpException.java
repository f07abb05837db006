/*
 * Checked exception carrying a numeric error code and a message from an HTTP or parsing failure.
 */
package com.dalveren.xlog.network.exception;

public class HttpException extends Exception {
    private int errCode;
    private String errMsg;

    public HttpException(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
