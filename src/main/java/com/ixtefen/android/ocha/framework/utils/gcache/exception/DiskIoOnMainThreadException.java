/*
 * Checked exception whose getMessage returns one fixed string.
 */
package com.ixtefen.android.ocha.framework.utils.gcache.exception;

public class DiskIoOnMainThreadException extends Exception {

    @Override
    public String getMessage() {
        return "Disk IO on Main Thread Exception";
    }
}
