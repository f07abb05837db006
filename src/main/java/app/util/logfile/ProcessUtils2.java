/*
 * Finds the current process's name by matching its pid among the running app processes, and caches
 * the name in a static field once found. The suffix is the text after the last colon, and the main
 * process is the one named exactly like the package.
 */
package app.util.logfile;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ProcessUtils2 {
    private static String processNameCache;

    public static String getProcessSuffix(Context context) {
        String suffix = "";
        if (getProcessName(context) != null) {
            // For example, "com.example.app:push" gives "push", and a name with no colon is
            // returned whole.
            String[] items = getProcessName(context).split(":");
            if (items != null && items.length > 0) {
                suffix = items[items.length - 1];
            }
        }
        return suffix;
    }

    public static String getProcessName(Context context) {
        // Only a found name is cached, so a null result is looked up again on the next call.
        if (!TextUtils.isEmpty(processNameCache)) {
            return processNameCache;
        }

        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
        if (runningApps != null) {
            for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
                if (proInfo.pid == android.os.Process.myPid()) {
                    processNameCache = proInfo.processName;
                    return proInfo.processName;
                }
            }
        }
        return null;
    }

    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        String packageName = context.getPackageName();
        // A null process name yields false.
        return packageName.equals(processName);
    }

}
