/*
 * Callback that receives each log message as a string through onMessage.
 */
package com.dalveren.hamster.base.utils;

public interface LogListener {
    void onMessage(String message);
}
