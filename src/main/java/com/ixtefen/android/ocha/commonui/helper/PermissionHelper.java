/*
 * Requests the READ_PHONE_STATE permission and interprets the outcome. requestPhoneStatePermission
 * records whether a rationale was due and starts the request with code 100. The activity must
 * forward its result to onRequestPermissionsResult, which reports success or failure through
 * PermissionCallback. It may instead open the app's system settings page.
 */
package com.ixtefen.android.ocha.commonui.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {

    /**
     * Static, so the value is shared across all activities. It holds what the most recent request
     * saw before the system dialog appeared.
     */
    private static boolean rationaleShown = false;

    public static void requestPhoneStatePermission(Activity activity) {
        // Read before the request because the answer changes once the user responds. It tells a
        // first-time denial apart from a permanent one.
        rationaleShown = ActivityCompat.shouldShowRequestPermissionRationale(activity,
                android.Manifest.permission.READ_PHONE_STATE);

        ActivityCompat.requestPermissions(activity,
                new String[]{android.Manifest.permission.READ_PHONE_STATE}, 100);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, final PermissionCallback callback) {
        // Only request code 100 is handled. Results with other codes are ignored and the callback
        // is not called.
        if (requestCode == 100) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (callback != null)
                    callback.onResult(true);

            } else {
                // Check "Don't ask again" checkbox for denied permission
                boolean neverAsk = !ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.READ_PHONE_STATE);
                // With no rationale before the request and none after the denial, the user is
                // taken to app settings. With rationale true before and false after ("don't ask
                // again" just ticked), the callback gets false instead.
                if (neverAsk && !rationaleShown) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    // This path starts settings with code 101 and never calls the callback. The
                    // caller must handle that activity result itself.
                    activity.startActivityForResult(intent, 101);
                } else {
                    if (callback != null)
                        callback.onResult(false);
                }
            }
        }
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public interface PermissionCallback {
        void onResult(boolean isPermissionGranted);
    }
}
