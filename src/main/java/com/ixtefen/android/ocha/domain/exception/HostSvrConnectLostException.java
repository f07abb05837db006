package com.ixtefen.android.ocha.domain.exception;

/**
 * Unchecked exception that always carries a caller-supplied error code and message.
 */
public class HostSvrConnectLostException extends BaseRuntimeException {
    public HostSvrConnectLostException(int errorCode, String msg) {
        super(errorCode, msg);
    }
}
