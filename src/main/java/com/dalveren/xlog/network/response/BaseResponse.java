/*
 * Gson fills the private fields; a key missing from the reply leaves its getter at 0 or null.
 */
package com.dalveren.xlog.network.response;

/**
 * Gson target for the log server's reply envelope: a result code, its message and the payload.
 */
public class BaseResponse<T> {

    private int code;

    private String msg;

    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
