/*
 * Receives text messages that describe internal errors, such as failed HTTP responses.
 */
package com.dalveren.xlog.interfaces;

public interface IHandInternalError {
    void handleInternalError(String errorMsg);
}
