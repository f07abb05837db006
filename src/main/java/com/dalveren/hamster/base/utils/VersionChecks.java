/*
 * Static helpers that compare the running Android SDK level against fixed releases, plus three
 * flags that are constant true.
 */
package com.dalveren.hamster.base.utils;

import android.os.Build;

public final class VersionChecks {
    public static final VersionChecks instance = new VersionChecks();

    private VersionChecks() {
    }

    /**
     * Each version check is true on that release and every later one; for example, on API 26 the
     * Nougat and Oreo checks pass but the Pie check fails.
     */
    public static final boolean isAndroidNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static final boolean isAndroidOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static final boolean isAndroidPieOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static final boolean isProcessingEnabled() {
        return true;
    }

    public static final boolean isLegacyApiAllowed() {
        return true;
    }

    public static final boolean isLoggingEnabled() {
        return true;
    }
}
