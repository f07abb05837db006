/*
 * Checked exception reporting a fixed message about a lock not obtained.
 */
package com.ixtefen.android.ocha.framework.utils.gcache.exception;

public class FileLockedException extends Exception {
    @Override
    public String getMessage() {
        return "File Lock not obtained exception";
    }
}
