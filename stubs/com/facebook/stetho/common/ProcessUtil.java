// Stand-in for Stetho's ProcessUtil (com.facebook.stetho:stetho; 1.6.0 is not served here): the name of the
// process the app runs in, as Android gives it.
package com.facebook.stetho.common;

import android.app.Application;

public class ProcessUtil {

    /**
     * Needs API 28 for Application.getProcessName, while Stetho reads /proc/self/cmdline instead,
     * on any API level.
     */
    public static String getProcessName() {
        return Application.getProcessName();
    }
}
