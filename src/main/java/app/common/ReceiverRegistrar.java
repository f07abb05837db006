/*
 * Routes broadcast receiver registration through one place. On API 34 and above, where a
 * context-registered receiver must declare whether it is exported, both methods supply that flag;
 * older versions use the plain call.
 */
package app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.log5.Logger3;

public class ReceiverRegistrar {
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        if (Build.VERSION.SDK_INT >= 34) {
            // Filters with actions are registered as exported, others as not exported.
            Logger3.log("ContextFixer", "use proxy register receiver");
            return context.registerReceiver(receiver, intentFilter, intentFilter.countActions() > 0 ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            return context.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * The caller's enabled flag picks the export mode only on API 34 and above. Below that it is
     * ignored, and the call goes through registerReceiver, which takes the plain path.
     */
    public static Intent registerExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean enabled) {
        if (Build.VERSION.SDK_INT >= 34) {
            // For Android 14 and above, use RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED
            Logger3.log("ContextUtils", "android 14 and above");
            return context.registerReceiver(receiver, filter, enabled ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            // For Android versions below 14, delegate to registerReceiver
            Logger3.log("ContextUtils", "below android 14");
            return registerReceiver(context, receiver, filter);
        }
    }
}
